// Stand-in for AndroidX ActivityResult (dead library code): only the members this app calls.
package androidx.activity.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class b_2 implements Parcelable {
    public final int a;
    public final Intent b;

    public b_2(Intent data, int resultCode) {
        this.a = resultCode;
        this.b = data;
    }

    public b_2(Parcel parcel) {
        this.a = parcel.readInt();
        this.b = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.a);
    }
}
