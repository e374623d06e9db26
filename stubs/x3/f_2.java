// Stand-in for Firebase FirebaseApp: only initializeApp (e), which this app calls.
package x3;

import android.content.Context;

public final class f_2 {
    private static f_2 instance;

    private final Context context;

    private f_2(Context context) {
        this.context = context;
    }

    public static synchronized f_2 e(Context context) {
        if (instance == null) {
            instance = new f_2(context.getApplicationContext());
        }
        return instance;
    }
}
