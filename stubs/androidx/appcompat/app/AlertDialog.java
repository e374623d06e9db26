// Stand-in for AppCompat AlertDialog: only its Builder, which shows a platform android.app.AlertDialog built
// from its params. Only the members this app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    private AlertDialog() {
    }

    public static class Builder {
        // Callers write into it directly; show() reads every value from here.
        public final AlertController.AlertParams params;

        public Builder(Context context) {
            this.params = new AlertController.AlertParams(context);
        }

        public Builder setTitle(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.positiveButtonText = text;
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(this.params.context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.negativeButtonText = text;
            this.params.negativeButtonListener = listener;
            return this;
        }

        // No label given: the button is shown with the platform's cancel text.
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            return setNegativeButton(this.params.context.getText(android.R.string.cancel), listener);
        }

        /**
         * Returns a platform android.app.AlertDialog, whereas AppCompat's Builder.show() returns
         * an AppCompat AlertDialog. Only the title, message, cancelable flag and two buttons carry
         * over.
         */
        public android.app.AlertDialog show() {
            AlertController.AlertParams p = this.params;
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(p.context);
            builder.setTitle(p.title);
            builder.setMessage(p.message);
            builder.setCancelable(p.cancelable);
            if (p.positiveButtonText != null) {
                builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
            }
            if (p.negativeButtonText != null) {
                builder.setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
            }
            return builder.show();
        }
    }
}
