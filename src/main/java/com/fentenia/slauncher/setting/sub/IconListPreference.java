/*
 * Extends ListPreference with a per-row icon and summary taken from custom XML attributes in the
 * constructor. When the dialog is built, it snapshots the entries and the index of the current
 * value and hands this preference to IconListAdapter and IconSelectListener. When the dialog
 * closes, the entry value at selectedIndex is offered to the change listener and saved if
 * accepted.
 */
package com.fentenia.slauncher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import com.fentenia.slauncher.R;

/**
 * A single-choice list whose rows show an icon and a summary beside the entry (entryIcons and
 * entrySummaries in the preference XML).
 */
public class IconListPreference extends ListPreference {
    CharSequence[] entries;
    Drawable[] icons;
    /**
     * Null when the entrySummaries attribute is absent.
     */
    CharSequence[] summaries;
    /**
     * -1 when the current value matches no entry.
     */
    int selectedIndex;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference);
        int iconsId = a.getResourceId(R.styleable.IconListPreference_entryIcons, 0);
        summaries = a.getTextArray(R.styleable.IconListPreference_entrySummaries);
        a.recycle();
        // Without an entryIcons array, icons stays null.
        if (iconsId != 0) {
            TypedArray iconArray = context.getResources().obtainTypedArray(iconsId);
            icons = new Drawable[iconArray.length()];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = iconArray.getDrawable(i);
            }
            iconArray.recycle();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        entries = getEntries();
        // findIndexOfValue returns -1 for a null or unknown value, so the dialog opens with no row
        // checked.
        selectedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(new IconListAdapter(this), selectedIndex, new IconSelectListener(this));
        // No OK button; tapping a row confirms through IconSelectListener.
        builder.setPositiveButton(null, null);
    }

    /**
     * ListPreference's own version reads the row it tracks itself, which this dialog never sets.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A -1 index skips saving, so closing without a pick keeps the old value.
        if (positiveResult && selectedIndex >= 0) {
            String value = getEntryValues()[selectedIndex].toString();
            // If the change listener returns false, the stored value is left unchanged.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    /**
     * The state of an icon list across recreation: the row picked in its open dialog.
     */
    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new IconSavedStateCreator();
        int selectedIndex;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            super(source);
            // Reads the fields in the same order writeToParcel writes them.
            selectedIndex = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedIndex);
        }
    }
}
