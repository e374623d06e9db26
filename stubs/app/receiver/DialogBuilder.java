// Stand-in for AppCompat AlertDialog.Builder, backed by android.app.AlertDialog.Builder: only the members this app calls.
package app.receiver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder {
    // Callers write into it directly; show() reads every value from here.
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.params.title = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.params.message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.params.positiveButtonText = text;
        this.params.positiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(this.params.context.getText(textId), listener);
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.params.negativeButtonText = text;
        this.params.negativeButtonListener = listener;
        return this;
    }

    // No label given: the button is shown with the platform's cancel text.
    public DialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        return setNegativeButton(this.params.context.getText(android.R.string.cancel), listener);
    }

    public AlertDialog show() {
        DialogParams p = this.params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context);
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
