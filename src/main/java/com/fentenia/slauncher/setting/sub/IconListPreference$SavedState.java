package com.fentenia.slauncher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * The state of an icon list across recreation: the row picked in its open dialog.
 */
class IconListPreference$SavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new IconSavedStateCreator();
    int selectedIndex;

    IconListPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    IconListPreference$SavedState(Parcel source) {
        super(source);
        selectedIndex = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(selectedIndex);
    }
}
