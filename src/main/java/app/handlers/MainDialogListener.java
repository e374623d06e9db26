/*
 * Click listener for dialog buttons on the Main screen, with the behaviour picked by the action
 * code given at construction: 0 logs out, 1 opens the RS1Mail screen, 2 opens a web page and any
 * other code starts an email.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralranor.infinity2.R;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.recover.RS1Mail;

public final class MainDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Main main;

    public MainDialogListener(Main main, int action) {
        this.action = action;
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        final Main main = this.main;
        switch (action) {
            case 0:
                dialogInterface.dismiss();
                main.helper.logout();
                return;
            case 1:
                dialogInterface.dismiss();
                main.startActivity(new Intent(main.getApplicationContext(), RS1Mail.class));
                return;
            case 2:
                Uri parse = Uri.parse("http://vendor.example/");
                main.startActivity(new Intent("android.intent.action.VIEW", parse));
                dialogInterface.dismiss();
                return;
            default:
                // SENDTO with a mailto URI limits the choice to email apps; the address also goes
                // in the EMAIL extra.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:info@vendor.example"));
                intent.putExtra("android.intent.extra.EMAIL", "info@vendor.example");
                // Without a matching app startActivity would throw ActivityNotFoundException, so
                // the check shows a toast instead; the dialog is dismissed either way.
                if (intent.resolveActivity(main.getPackageManager()) != null) {
                    main.startActivity(intent);
                } else {
                    Toast.makeText(main.getApplicationContext(), R.string.error_no_email, Toast.LENGTH_SHORT).show();
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
