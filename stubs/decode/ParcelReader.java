// Stand-in for play-services SafeParcelReader (dead library code): only the members this app calls.
package decode;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {
    public static int readHeader(Parcel parcel) {
        return 0;
    }

    public static int readInt(Parcel parcel, int header) {
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        return parcel.readLong();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return parcel.readInt() != 0;
    }

    public static String readString(Parcel parcel, int header) {
        return parcel.readString();
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        return parcel.readStrongBinder();
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        return parcel.readBundle();
    }

    public static Object readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        return null;
    }

    public static Object[] readTypedArray(Parcel parcel, int header, Parcelable.Creator creator) {
        return null;
    }

    public static int readSize(Parcel parcel, int header) {
        return 0;
    }

    public static void skipField(Parcel parcel, int header) {
    }

    public static void ensureEnd(Parcel parcel, int end) {
    }
}
