package com.fentenia.slauncher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * The two picked numbers of an open two-number dialog across recreation.
 */
class TwoNumberPickerPreference$SavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new TwoNumberSavedStateCreator();
    int firstValue;
    int secondValue;

    TwoNumberPickerPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    TwoNumberPickerPreference$SavedState(Parcel source) {
        super(source);
        firstValue = source.readInt();
        secondValue = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(firstValue);
        dest.writeInt(secondValue);
    }
}
