package com.fentenia.slauncher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Carries the selected value across recreation for non-persistent preferences only.
 */
class FontListPreference$SavedState extends Preference.BaseSavedState {
    String value;

    public FontListPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields; reading must follow the same order.
        dest.writeString(this.value);
    }
}
