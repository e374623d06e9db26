/*
 * Receives Dexter's multi-permission report for Main. When fine location is among the granted
 * permissions, it saves "permission" = true in the "Infinity_RalraNor" preferences. Denied
 * responses are never looked at, so this code only sets the flag and never clears it.
 */
package app.handlers;

import android.content.Context;

import com.ralranor.infinity2.view.Main;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import prefs.PrefsStore;

import java.util.List;

public final class PermissionListener implements MultiplePermissionsListener {
  public final Main activity;

  public PermissionListener(Main activity2) {
    this.activity = activity2;
  }

  @Override
  public final void onPermissionRationaleShouldBeShown(List list, PermissionToken permissionToken) {
  }

  @Override
  public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
    for (PermissionGrantedResponse permissionGrantedResponse : multiplePermissionsReport.getGrantedPermissionResponses()) {
      // The name match ignores case. Each matching grant reassigns the shared static PrefsStore
      // preferences and editor before writing.
      if (permissionGrantedResponse.getPermissionName().equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
        (PrefsStore.editor = (PrefsStore.preferences = this.activity.appContext.getApplicationContext().getSharedPreferences("Infinity_RalraNor", Context.MODE_PRIVATE)).edit())
            .putBoolean("permission", true);
        PrefsStore.editor.apply();
      }
    }
  }
}
