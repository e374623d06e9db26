// Stand-in for play-services SafeParcelWriter (dead library code): only the members this app calls.
package encode;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes nothing to the parcel, unlike SafeParcelWriter, which writes each field under a header
 * holding its id.
 */
public final class ParcelWriter {
    public static int beginObject(Parcel parcel, int id) {
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
    }

    public static void writeString(Parcel parcel, int id, String value) {
    }

    public static void writeBinder(Parcel parcel, int id, IBinder value) {
    }

    public static void writeTypedArray(Parcel parcel, int id, Object[] values, int flags) {
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value) {
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
    }

    public static void endObject(Parcel parcel, int start) {
    }
}
