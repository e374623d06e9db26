/*
 * Dialog button listener that only closes its dialog; used as the cancel action of the connect and
 * disconnect prompts.
 */
package ui.device;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener{

    public final int kind;
    public DismissClickListener(final int kind) {this.kind = kind; }


    @Override
    public final void onClick(final DialogInterface dialog, final int witch) {

        dialog.dismiss();

    }
}
