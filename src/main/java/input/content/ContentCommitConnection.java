/*
 * Wraps an InputConnection so that each commitContent call first goes to a CommitHandler. If the
 * handler returns true, the commit is reported as accepted and never reaches the wrapped
 * connection; otherwise it passes through unchanged. From API 25 (N_MR1) on, a non-null
 * InputContentInfo reaches the handler inside a TaggedHolder tagged 10. Otherwise the handler
 * receives null.
 */
package input.content;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import preload.CommitHandler;
import util.TaggedHolder;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final CommitHandler callback;

    public ContentCommitConnection(final InputConnection target, CommitHandler callback) {
        super(target, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo,
                                 int flags,
                                 Bundle opts ) {

        TaggedHolder objContent = null;

        if (inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

              objContent = new TaggedHolder(10, new InputContentInfoWrapper(inputContentInfo));

        }

        boolean canceled = callback.onCommit(objContent, flags, opts);

        // Returning true tells the editor the content was taken, although the wrapped connection
        // never saw it.
        if (canceled) {return true;}

        return super.commitContent(inputContentInfo, flags, opts);
    }
}
