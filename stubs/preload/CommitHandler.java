// Stand-in for AndroidX InputConnectionCompat.OnCommitContentListener (dead library code): only the members this app calls.
package preload;

import android.os.Bundle;

import util.TaggedHolder;

public interface CommitHandler {
    boolean onCommit(TaggedHolder content, int flags, Bundle opts);
}
