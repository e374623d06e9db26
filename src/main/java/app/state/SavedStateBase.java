/*
 * Parcelable base that carries a parent state, with EMPTY_STATE standing for no parent state.
 * Reading a null parent from a parcel yields EMPTY_STATE, and passing EMPTY_STATE to the
 * Parcelable constructor stores null, so the two forms convert into each other.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import support.ParcelableCreator;

public abstract class SavedStateBase implements Parcelable {
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
    public static final Parcelable.Creator<SavedStateBase> CREATOR = new ParcelableCreator(3);
    public final Parcelable superState;

    public SavedStateBase() {
        this.superState = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }

    public SavedStateBase(Parcel parcel, ClassLoader classLoader) {
        Parcelable readParcelable = parcel.readParcelable(classLoader);
        this.superState = readParcelable == null ? EMPTY_STATE : readParcelable;
    }

    public SavedStateBase(Parcelable parcelable) {
        // Null is rejected; EMPTY_STATE is the value to pass for no parent state.
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = parcelable == EMPTY_STATE ? null : parcelable;
    }
}
