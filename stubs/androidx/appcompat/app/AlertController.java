// Stand-in for AppCompat AlertController: only its AlertParams, the values AlertDialog.Builder collects and
// this app writes directly.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {

    private AlertController() {
    }

    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public boolean cancelable = true;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;

        public AlertParams(Context context) {
            this.context = context;
        }
    }
}
