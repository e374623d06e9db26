/*
 * Walks the device list screen. Main's drawer opens ActivityBluetooth, the host runs
 * BluetoothScanService, and the simulated device appears as a row once it advertises. Tapping the
 * row's item_ble opens a connect or disconnect dialog, which answer confirms. The test then checks
 * ServiceFlags.connectedMac, the stored "device" and the row's status drawable. A last refresh
 * without the connect permission must empty the list.
 */
package com.ralranor.infinity2.device;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.ActivityBluetooth;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ble.ServiceFlags;
import app.handlers.BluetoothTimerTask;
import device.CompanionDevice;

import static com.ralranor.infinity2.device.DeviceHost.MAC;
import static com.ralranor.infinity2.device.DeviceHost.adapter;
import static com.ralranor.infinity2.device.DeviceHost.app;
import static com.ralranor.infinity2.device.DeviceHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device list scans, lists what it finds, and chooses or clears the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerClock.class)
public class DeviceListTest {
    private ActivityController<Main> screen;
    /**
     * Passed to shutDown before screen, so the list is paused and stopped first.
     */
    private ActivityController<ActivityBluetooth> list;

    @Before
    public void setUp() {
        DeviceHost.newProcess();
        shadowOf(adapter()).setEnabled(true);
    }

    @After
    public void tearDown() throws Exception {
        DeviceHost.shutDown(list, screen);
    }

    @Test
    public void scanListsTheDeviceAndTapsChooseAndClearIt() throws Exception {
        CompanionDevice dev = new CompanionDevice("RALRANOR-1", MAC);
        // No device is chosen and Bluetooth is stored off, so the list starts empty.
        DeviceHost.stored(false, "");
        screen = DeviceHost.startMain();
        Main main = screen.get();

        // The drawer's device list item.
        clickText(main.navigationView, main.getString(R.string.menu_device_list));
        // The drawer tap only records the start, so the test builds the activity from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        list = Robolectric.buildActivity(ActivityBluetooth.class, next).setup();
        DeviceHost.host(BluetoothScanService.class);
        await("the scan", () -> {
            // Each check moves the main clock 500 ms, so the scan's delayed main-looper steps can
            // run.
            DeviceHost.idle(500);
            return adapter().isDiscovering();
        });
        dev.advertise();
        // The list's first child holds one row per device, and the await below waits for the
        // single row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.get().findViewById(R.id.bluetooth_list)).getChildAt(0);
        await("the list refresh", () -> rows.getChildCount() == 1);

        View row = rows.getChildAt(0);
        assertEquals("RALRANOR-1", text(row, R.id.item_name));
        assertEquals(MAC, text(row, R.id.item_mac));
        // The status is grey before any choice.
        assertEquals(R.drawable.status_circle_grey, status(rows));

        rows.getChildAt(0).findViewById(R.id.item_ble).performClick();
        answer(R.string.dialog_connect_title);
        assertEquals(MAC, ServiceFlags.connectedMac);
        // The chosen device is kept in preferences as well as in ServiceFlags.
        assertEquals(MAC, app().getSharedPreferences("Infinity_RalraNor", 0).getString("device", ""));
        assertEquals(R.drawable.status_circle_green, status(rows));

        rows.getChildAt(0).findViewById(R.id.item_ble).performClick();
        answer(R.string.dialog_disconnect_title);
        assertEquals("", ServiceFlags.connectedMac);
        // The default "?" tells an unset key apart from the cleared "" value.
        assertEquals("", app().getSharedPreferences("Infinity_RalraNor", 0).getString("device", "?"));
        assertEquals(R.drawable.status_circle_grey, status(rows));

        // Without the connect permission a refresh empties the list on screen too.
        shadowOf(app()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Runs the refresh directly instead of waiting for its timer.
        new BluetoothTimerTask(list.get(), BluetoothTimerTask.DEFAULT_MODE).run();
        DeviceHost.idle(0);
        assertEquals(0, rows.getChildCount());
    }

    private void answer(int title) {
        // Takes the newest dialog and checks its title, so the connect and disconnect dialogs
        // can't be mistaken for each other.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DeviceHost.idle(0);
    }

    private static int status(ViewGroup rows) {
        // Gives the resource id the status background was created from, comparable with R.drawable
        // ids.
        return shadowOf(rows.getChildAt(0).findViewById(R.id.item_status).getBackground()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap on the row that shows the text. */
    private static boolean clickText(View view, String text) {
        // Searches the view tree depth-first. The group holding the matching TextView is clicked,
        // not the text view itself, and false means nothing matched.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                    return group.performClick();
                }
                if (clickText(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
