/*
 * Runs one of several actions on the Main screen, chosen by the integer code given at
 * construction. Codes 1, 15 and 16 form a chain: code 1 resets the game mode and schedules code 15
 * after a configured delay, code 15 starts a new thread for code 16, and code 16, falling into the
 * default branch, sends the stored number as vibration pulses and sleeps between them. Delays are
 * read from AppState.store as strings and parsed each time, so a non-numeric setting throws
 * NumberFormatException.
 */
package app.handlers;

import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.core.AppState;

import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.service.BluetoothScanService;

import model.GameMode;

import app.ble.ServiceFlags;

public final class MainActionRunnable implements Runnable {
    public final int action;
    public final Main main;

    public MainActionRunnable(Main main, int action) {
        this.action = action;
        this.main = main;
    }

    @Override
    public final void run() {
        int action = this.action;
        final Main main = this.main;
        switch (action) {
            case 0:
                DrawerLayout drawerLayout = main.drawerLayout;
                // The call throws when no drawer is attached on the start side.
                View drawerView = drawerLayout.findDrawerWithGravity(Gravity.START);
                if (drawerView == null) {
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(Gravity.START));
                }
                drawerLayout.openDrawer(drawerView);
                return;
            case 1: {
                Log.d("do_wild_mode", "doMind");
                // The 500 ms buzz is skipped when there is no vibrator service; the rest of the
                // case still runs.
                Vibrator vibrator = (Vibrator) main.getSystemService("vibrator");
                if (vibrator != null) {
                    vibrator.vibrate(500);
                }
                AppState.game.mode = GameMode.none;
                main.showModeMarker(GameMode.none);
                long delayMs = Long.parseLong(AppState.store.modeDelayMs);
                // A Handler made with no arguments binds to the calling thread's Looper, so this
                // case must run on a thread that has one, such as the UI thread.
                Handler handler = new Handler();
                // Code 15 only starts a thread, because the pulse sequence sleeps for a long time
                // and must not block the Looper thread this Handler posts to.
                handler.postDelayed(new MainActionRunnable(main, 15), delayMs);
                return;
            }
            case 2:
                // An empty force sequence is shown as "0" rather than as a blank display.
                if (!Main.forceSequence.isEmpty()) {
                    main.display.setText(Main.forceSequence);
                    return;
                } else {
                    main.display.setText("0");
                    return;
                }
            case 3:
                // 0 is View.VISIBLE, so the scan restarts only while the Bluetooth indicator is
                // not visible; a null scan service means nothing is started.
                if (main.bluetoothPoint.getVisibility() != 0) {
                    Main.stopBluetoothService();
                    main.touchHandled = true;
                    BluetoothScanService bluetoothScanService = ServiceFlags.scanService;
                    if (bluetoothScanService != null) {
                        bluetoothScanService.startScan();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                Log.i("BLE", "HELLO ATC");
                Log.i("BLE", "GameMode manual on -> ".concat(AppState.game.mode.name()));
                Main.resultShown = true;
                if (Main.bluetoothSwitch.isChecked()) {
                    // The branches follow GameMode ordinals, so reordering the enum's constants
                    // changes which mode is entered; ordinal 2 also sets connectionRestored before
                    // timer mode, and ordinals above 3 do nothing.
                    switch (AppState.game.mode.ordinal()) {
                        case 2:
                            Main.connectionRestored = true;
                            main.enterTimerMode();
                            return;
                        case 1:
                            main.enterMindMode();
                            return;
                        case 0:
                            main.enterForceMode();
                            return;
                        case 3:
                            main.enterCardsMode();
                            return;
                        default:
                            return;
                    }
                }
                return;
            // Codes 5 through 14 all do the same thing: turn on button feedback.
            case 5:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 6:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 7:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 8:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 9:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 10:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 11:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 12:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 13:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 14:
                main.setButtonsFeedback(Boolean.TRUE);
                return;
            case 15:
                // Code 16 has no case of its own, so the new thread reaches the default branch.
                new Thread(new MainActionRunnable(main, 16)).start();
                return;
            default:
                long pauseMs = Long.parseLong(AppState.store.pauseMs);
                long shortMs = Long.parseLong(AppState.store.shortMs);
                long longMs = Long.parseLong(AppState.store.longMs);
                // An empty number sends nothing but still clears mindNumber below.
                if (!main.mindNumber.isEmpty()) {
                    // Pulses still sleep when there is no vibrator, so the total duration stays
                    // the same.
                    Vibrator vibrator = (Vibrator) main.getSystemService("vibrator");
                    Log.d("transmission", "mindNum = " + main.mindNumber);
                    // Each digit is sent as pulses: a long pulse counts five, a short one counts one, zero is short then long
                    for (int index = 0; index < main.mindNumber.length(); index++) {
                        char charAt = main.mindNumber.charAt(index);
                        // Dots are skipped with no gap; any other non-digit makes parseInt throw,
                        // which ends the whole run and leaves mindNumber uncleared.
                        if (charAt != '.') {
                            int parseInt = Integer.parseInt(charAt + "");
                            try {
                                // Example: 7 gives one long pulse (7 to 2) and two short ones (2
                                // to 1 to 0), sleeping longMs+pauseMs once and shortMs+pauseMs
                                // twice.
                                if (parseInt >= 5) {
                                    while (parseInt > 0) {
                                        long pulseMs;
                                        if (parseInt >= 5) {
                                            if (vibrator != null) {
                                                vibrator.vibrate(longMs);
                                            }
                                            System.out.println("vibracion larga num -> " + parseInt);
                                            parseInt -= 5;
                                            pulseMs = longMs;
                                        } else {
                                            if (vibrator != null) {
                                                vibrator.vibrate(shortMs);
                                            }
                                            System.out.println("vibracion corta num -> " + parseInt);
                                            parseInt--;
                                            pulseMs = shortMs;
                                        }
                                        StringBuilder sb = new StringBuilder("MILISEGUNDOS A ESPERAR -> ");
                                        // vibrate returns at once, so the sleep covers the pulse
                                        // itself plus the pause before the next one.
                                        long waitMs = pauseMs + pulseMs;
                                        sb.append(waitMs);
                                        System.out.println(sb.toString());
                                        Thread.sleep(waitMs);
                                    }
                                } else if (parseInt != 0) {
                                    // Digits 1 to 4 are that many short pulses, each followed by
                                    // shortMs+pauseMs of sleep.
                                    for (int pulse = 0; pulse < parseInt; pulse++) {
                                        if (vibrator != null) {
                                            vibrator.vibrate(shortMs);
                                        }
                                        System.out.println("vibracion corta num -> " + pulse);
                                        System.out.println("MILISEGUNDOS A ESPERAR -> " + (pauseMs + shortMs));
                                        Thread.sleep(pauseMs + shortMs);
                                    }
                                } else {
                                    // Zero sleeps shortMs+pauseMs after its short pulse and
                                    // longMs+pauseMs after its long one.
                                    if (vibrator != null) {
                                        vibrator.vibrate(shortMs);
                                    }
                                    System.out.println("vibracion corta num -> 0");
                                    Thread.sleep(pauseMs + shortMs);
                                    long totalMs = shortMs + longMs;
                                    if (vibrator != null) {
                                        vibrator.vibrate(longMs);
                                    }
                                    System.out.println("vibracion larga num -> 0");
                                    System.out.println("MILISEGUNDOS A ESPERAR -> " + (totalMs + pauseMs));
                                    Thread.sleep(pauseMs + longMs);
                                }
                                // The gap setting is parsed again for every digit, and the gap
                                // follows each digit, including the last.
                                long digitGapMs = Long.parseLong(AppState.store.digitGapMs);
                                System.out.println("MILISEGUNDOS A ESPERAR PARA SIGUIENTE DIGITO -> " + digitGapMs);
                                Thread.sleep(digitGapMs);
                            } catch (InterruptedException e) {
                                e.getLocalizedMessage();
                            }
                        }
                    }
                }
                // Cleared after the loop, so a later run finds it empty unless it has been set
                // again.
                main.mindNumber = "";
                return;
        }
    }
}
