/*
 * Acts on broadcasts in one of two ways, chosen by the kind index given at construction; both call
 * back into the same Main instance. Kind 0 handles screen-off, screen-on and Bluetooth adapter
 * state broadcasts by calling Main.stopBluetoothService or main.startServiceDelayed. Any other
 * kind reads a "connected" string extra and passes main.updateConnection whether that string
 * equals "ok".
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralranor.infinity2.view.Main;

public final class BleStatusReceiver extends BroadcastReceiver {
  /**
   * Selects the branch in onReceive: 0 handles system screen and adapter broadcasts, and any other
   * value handles the "connected" status extra.
   */
  public final int kind;
  public final Main activity;

  public BleStatusReceiver(Main activity, int index) {
    super();
    this.kind = index;
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    int id2 = this.kind;
    Main main = this.activity;
    switch (id2) {
      default:
        // A null or empty extra is logged and ignored. Any other value is compared
        // case-insensitively, so "OK" reports true and "fail" reports false.
        String stringExtra = intent.getStringExtra("connected");
        Log.d("MAIN_BLE", "BroadcastReceiver onReceive: status -> " + stringExtra);
        if (stringExtra != null && stringExtra.length() > 0) {
          boolean isAdapterState = stringExtra.equalsIgnoreCase("ok");
          main.updateConnection(isAdapterState);
          return;
        }
        return;
      case 0:
        String action = intent.getAction();
        if (action != null) {
          char c;
          // Turns the action string into a char code for the second switch. Unrecognized actions
          // get 65535 and reach the default branch, which returns without doing anything.
          switch (action) {
            case "android.intent.action.SCREEN_OFF":
              c = 0;
              break;
            case "android.bluetooth.adapter.action.STATE_CHANGED":
              c = 1;
              break;
            case "android.intent.action.SCREEN_ON":
              c = 2;
              break;
            default:
              c = 65535;
              break;
          }
          switch (c) {
            case 0:
              Main.stopBluetoothService();
              return;
            case 1:
              // A missing extra yields Integer.MIN_VALUE, which matches neither 12
              // (BluetoothAdapter.STATE_ON) nor 13 (STATE_TURNING_OFF), so it is ignored. 12
              // schedules a delayed start and 13 stops the service.
              int isAdapterState2 = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
              if (isAdapterState2 != 12) {
                if (isAdapterState2 != 13) {
                  return;
                }
                Main.stopBluetoothService();
                return;
              }
              main.startServiceDelayed();
              return;
            case 2:
              // Screen-on uses the same delayed start as adapter-on, so a screen off/on cycle
              // stops the service and then restarts it.
              main.startServiceDelayed();
              return;
            default:
              return;
          }
        } else {
          return;
        }
    }
  }
}
