/*
 * Holds the separator key on a started Main to open the drawer and picks rows by their titles. The
 * checks cover which screen each row starts, either directly or after a confirm dialog, and the
 * offline logout. choose() opens the drawer, clicks a row, checks that the drawer closed and
 * returns the next started intent. confirm() checks the latest dialog's message, presses its
 * positive button and returns the intent started by that button.
 */
package com.ralranor.infinity2.calculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.ActivityBluetooth;
import com.ralranor.infinity2.view.DeckOrder;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.recover.RS1Mail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Holding the separator key opens the drawer; its items reach their screens, pages and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private Main main;

    @Before
    public void startMain() throws Exception {
        Calc.storedUser(true);
        main = Calc.start();
    }

    /**
     * The drawer must be visible after the hold and gone after a click; the returned intent is
     * null when the row started nothing.
     */
    private Intent choose(String title) {
        Calc.openDrawer(main);
        assertEquals(View.VISIBLE, main.navigationView.getVisibility());
        Calc.drawerRow(main, title).performClick();
        Calc.idle(100);
        assertEquals(View.GONE, main.navigationView.getVisibility());
        return shadowOf(main).getNextStartedActivity();
    }

    /** Answers the dialog that the item asked, after checking its message. */
    private Intent confirm(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(message), shadowOf(dialog).getMessage().toString());
        // The idle lets the button's work run before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calc.idle(100);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void itemsReachTheirScreens() {
        assertEquals(View.GONE, main.navigationView.getVisibility());
        assertEquals(ActivityBluetooth.class.getName(), choose("Devices").getComponent().getClassName());
        assertEquals(DeckOrder.class.getName(), choose("Deck order").getComponent().getClassName());

        // This row only opens a dialog; the password recovery screen starts only after confirming.
        choose("Change password");
        assertEquals(RS1Mail.class.getName(), confirm(R.string.dialog_change_password).getComponent().getClassName());

        // The vendor item opens its page with an ACTION_VIEW intent, and only after confirmation.
        choose("Vendor page");
        Intent page = confirm(R.string.dialog_vendor);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://vendor.example/", page.getDataString());

        // no mail app on the host: the toast says so
        choose("Support");
        assertEquals(null, confirm(R.string.dialog_support));
        assertEquals(main.getString(R.string.error_no_email), ShadowToast.getTextOfLatestToast());

        Calc.openDrawer(main);
        // The version row is found by its text, and its TextView is disabled.
        View version = Calc.drawerRow(main, "v. 1.2.24");
        assertNotNull(version);
        assertFalse(Calc.find(version, "v. 1.2.24").isEnabled());
        // The static switch is non-null once the drawer has been shown.
        assertNotNull(Main.bluetoothSwitch);
    }

    @Test
    public void logoutAsksFirstAndOfflineSaysSo() {
        // The positive button is labelled with the logout menu text. Confirming while offline
        // (launch removed the network) shows offline_error, and Main stays open.
        choose("Log out");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.menu_logout), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm(R.string.logout_message);
        assertEquals(main.getString(R.string.offline_error), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
