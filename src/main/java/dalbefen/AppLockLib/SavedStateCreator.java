/*
 * Rebuilds LockPatternView.SavedState objects from a Parcel and allocates typed arrays of them, as
 * Parcelable.Creator requires for restoring that view.
 */
package dalbefen.AppLockLib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State creator.
 */
class SavedStateCreator implements Parcelable.Creator {

    @Override
    public LockPatternView.SavedState createFromParcel(Parcel parcel) {
        return new LockPatternView.SavedState(parcel);
    }

    @Override
    public LockPatternView.SavedState[] newArray(int size) {
        return new LockPatternView.SavedState[size];
    }
}
