/*
 * On every notification, shows Main's bluetoothPoint when AppState.backlight.enabled is set, and
 * otherwise makes it INVISIBLE, which keeps its layout space; the observable and its argument are
 * ignored.
 */
package app.handlers;

import android.view.View;

import com.ralranor.infinity2.view.Main;

import app.core.AppState;

import java.util.Observable;
import java.util.Observer;

public final class VisibilityObserver implements Observer {
    public final Main activity;

    public VisibilityObserver(Main activity2) {
        this.activity = activity2;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        this.activity.bluetoothPoint.setVisibility(AppState.backlight.enabled ? View.VISIBLE : View.INVISIBLE);
    }
}
