package model;

import java.util.Observable;

/**
 * Whether the device link is up; observers show or hide the indicator point.
 */
public class Backlight extends Observable {

    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setChanged();
        notifyObservers();
    }
}
