/*
 * Pairs a Main screen with an integer action code as an ActionCallback; it holds state only.
 */
package app.handlers;

import callback.ActionCallback;

import com.ralranor.infinity2.view.Main;

public final class MainActionHandler implements ActionCallback {
    public final int action;
    public final Main main;

    public MainActionHandler(Main main, int action) {
        this.action = action;
        this.main = main;
    }
}
