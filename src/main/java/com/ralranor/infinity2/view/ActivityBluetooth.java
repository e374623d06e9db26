package com.ralranor.infinity2.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.service.BluetoothScanService;

import java.util.ArrayList;
import java.util.Timer;

import app.ble.ServiceFlags;
import app.handlers.BluetoothTimerTask;
import ui.device.DeviceListAdapter;

/**
 * Device list. BluetoothScanService scans while the screen is shown; a timer copies what it found
 * into the list every second (TaskRunnable kind 12) and ends the scan after the scan window.
 */
public class ActivityBluetooth extends Activity implements Runnable {
    public static final long REFRESH_PERIOD = 1000;
    public static final long SCAN_WINDOW = 12000;

    public final ArrayList devices = new ArrayList();
    public View deviceListView;
    public DeviceListAdapter deviceAdapter;
    public Timer timer;
    public final Handler handler = new Handler();
    public int startTries;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);

        RecyclerView list = findViewById(R.id.bluetooth_list);
        deviceListView = list;
        deviceAdapter = new DeviceListAdapter(devices, this, 0);
        list.setAdapter(deviceAdapter);

        // The service publishes itself in ServiceFlags.scanService from its own thread.
        startService(new Intent(this, BluetoothScanService.class));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The scan starts once the service is there.
        startTries = 0;
        handler.postDelayed(this, 500);
        timer = new Timer();
        timer.schedule(new BluetoothTimerTask(this, BluetoothTimerTask.DEFAULT_MODE), REFRESH_PERIOD, REFRESH_PERIOD);
        // Any mode other than 0 ends the scan window.
        timer.schedule(new BluetoothTimerTask(this, 1), SCAN_WINDOW);
    }

    @Override
    public final void onPause() {
        super.onPause();
        handler.removeCallbacks(this);
        timer.cancel();
        if (ServiceFlags.scanService != null) {
            ServiceFlags.scanService.stopScan();
        }
    }

    /**
     * Starts the scan, or tries again shortly (for at most the scan window) while the service has
     * not published itself yet.
     */
    @Override
    public final void run() {
        if (ServiceFlags.scanService != null) {
            ServiceFlags.scanService.startScan();
        } else if (++startTries < SCAN_WINDOW / 500) {
            handler.postDelayed(this, 500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 34 is BLUETOOTH_CONNECT, asked by the list refresh. Granted: the refresh runs again at
        // once. Refused: the list cannot be shown, so the screen closes.
        if (requestCode == 34) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new BluetoothTimerTask(this, BluetoothTimerTask.DEFAULT_MODE).run();
            } else {
                finish();
            }
        }
    }
}
