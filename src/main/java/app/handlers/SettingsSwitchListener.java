/*
 * Handles switch toggles from Main, with the behavior chosen by kind. Kind 0 reacts only to
 * drawer_switch: it turns Bluetooth handling on or off and saves "bluetooth". Any other kind
 * switches the decimal separator between "." and ",", saves "dot" and relabels btnComma. Both
 * branches write through the static PrefsStore fields that other handlers also reassign.
 */
package app.handlers;

import android.content.Context;
import android.widget.CompoundButton;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Main;

import prefs.PrefsStore;
import app.core.AppState;
import app.ble.ServiceFlags;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the Bluetooth drawer switch branch; any other value selects the decimal separator
     * branch.
     */
    public final int kind;
    public final Main activity;

    public SettingsSwitchListener(Main activity, int index) {
        this.kind = index;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id2 = this.kind;
        Main main = this.activity;
        switch (id2) {
            default:
                // AppState is updated before the value is saved and before Main.decimalSeparator
                // is derived from it, so checked gives "." and unchecked gives "," on the button.
                AppState.useDot = isChecked;
                (PrefsStore.editor = (PrefsStore.preferences = main.appContext.getApplicationContext()
                        .getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE)).edit()).putBoolean("dot", AppState.useDot);
                PrefsStore.editor.apply();
                Main.decimalSeparator = AppState.useDot ? "." : ",";
                main.btnComma.setText(Main.decimalSeparator);
                return;
            case 0:
                // Other button ids are ignored, so only drawer_switch has any effect in this
                // branch.
                if (compoundButton.getId() == R.id.drawer_switch) {
                    AppState.fetched = isChecked;
                    (PrefsStore.editor = (PrefsStore.preferences = main.appContext.getApplicationContext()
                            .getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE)).edit())
                            .putBoolean("bluetooth", AppState.fetched);
                    PrefsStore.editor.apply();
                    // Turning on marks Bluetooth active and schedules a delayed start. If
                    // ServiceFlags.connected is already set, the connected state is shown at once.
                    // A disabled adapter triggers an enable request, which needs
                    // AppState.bluetoothAdapter to be non-null.
                    if (AppState.fetched) {
                        AppState.bluetoothActive = true;
                        main.startServiceDelayed();
                        if (ServiceFlags.connected) {
                            main.updateConnection(true);
                        }
                        if (!AppState.bluetoothAdapter.isEnabled()) {
                            main.requestBluetoothEnable();
                        }
                    } else {
                        // Turning off stops the service, shows the disconnected state, clears the
                        // active flag and sets game.devicePulses to FALSE.
                        Main.stopBluetoothService();
                        main.updateConnection(false);
                        AppState.bluetoothActive = false;
                        AppState.game.devicePulses = Boolean.FALSE;
                    }
                }
                return;
        }
    }
}
