package com.fentenia.slauncher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TwoNumberPickerPreference.SavedState from a parcel and sizes typed arrays for the
 * platform.
 */
final class TwoNumberSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new TwoNumberPickerPreference.SavedState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TwoNumberPickerPreference.SavedState[size];
    }
}
