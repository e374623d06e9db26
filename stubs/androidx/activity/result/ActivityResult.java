// Stand-in for AndroidX ActivityResult (dead library code): only the members this app calls.
package androidx.activity.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ActivityResult implements Parcelable {
    private final int mResultCode;
    private final Intent mData;

    public ActivityResult(int resultCode, Intent data) {
        this.mResultCode = resultCode;
        this.mData = data;
    }

    /**
     * Only the result code passes through a parcel in this stub; AndroidX also writes and reads
     * the data intent.
     */
    public ActivityResult(Parcel parcel) {
        this.mResultCode = parcel.readInt();
        this.mData = null;
    }

    public int getResultCode() {
        return this.mResultCode;
    }

    public Intent getData() {
        return this.mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mResultCode);
    }
}
