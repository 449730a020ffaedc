package com.fentenia.slauncher.setting.sub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds IconListPreference.SavedState from a parcel and sizes typed arrays for the platform.
 */
final class IconSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new IconListPreference.SavedState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IconListPreference.SavedState[size];
    }
}
