/*
 * Parcelable creator that rebuilds the pager's SavedState from a Parcel and allocates arrays of
 * it.
 */
package com.fentenia.draggablegridviewpager;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
    	return new DraggableGridViewPager.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
    	return new DraggableGridViewPager.SavedState[i];
    }
}
