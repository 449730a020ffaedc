/*
 * A dialog preference that lists installed fonts as single-choice rows and stores the chosen
 * font's value string. Building the dialog loads font metadata through FontHelper and starts
 * FontLoadTask to fill typefaces in the background. It then hands a FontListAdapter and a
 * FontSelectListener to the builder. A row click sets selectedIndex and reports a positive result,
 * so onDialogClosed saves that entry through setValue. resetArrayList marks both lists stale for
 * the next dialog.
 */
package com.fentenia.slauncher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.font.FontInfo;
import com.fentenia.slauncher.setting.prefs.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class FontListPreference extends DialogPreference {
    private Context context;
    /**
     * FontInfo objects from FontHelper.loadFonts; the adapter, the loader and findSelectedIndex
     * all index into this list.
     */
    ArrayList fontEntries;
    ListAdapter adapter;
    /**
     * FontEntry objects in the same order as fontEntries, replaced as a whole by
     * FontLoadTask.onPostExecute.
     */
    List typefaces;
    /**
     * Position in fontEntries of the current value, or -1 when there is no match.
     */
    int selectedIndex;
    private FontLoadTask loadTask;

    PackageManager packageManager = null;

    /**
     * Set by resetArrayList and cleared at the end of the next onPrepareDialogBuilder.
     */
    private boolean reloadNeeded = false;

    private String value;

    public FontListPreference(Context context) {
        this(context, null);
    }

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        String summary = SettingsStore.getFontSetting(this
                .getContext());

        // The summary is built from the stored font setting: with at least five ';' fields, the
        // first three are joined, e.g. "Sans;Bold;Italic;a;b" gives "Sans[Bold][Italic]".
        if (summary != null && !summary.isEmpty()) {
            String[] arr = summary.split(";");
            if (arr != null && arr.length >= 5) {
                StringBuffer buffer = new StringBuffer();
                if (arr[0] != null) {
                    buffer.append(arr[0]);
                }
                if (arr[1] != null) {
                    buffer.append("[").append(arr[1]).append("]");
                }
                if (arr[2] != null) {
                    buffer.append("[").append(arr[2]).append("]");
                }
                this.setSummary(buffer.toString());
            }
        }
    }


    public final void resetArrayList() {
        this.reloadNeeded = true;
    }

    /**
     * The value is persisted first. The summary changes only when the value matches a loaded font,
     * so before the first dialog loads fontEntries the constructor's summary stays.
     */
    private void setValue(String value) {
        this.value = value;
        this.persistString(value);
        int which = this.findSelectedIndex();
        if (which >= 0) {
            if (this.fontEntries == null || this.fontEntries.isEmpty() || this.fontEntries.size() == 0) {
                this.setSummary(null);
            } else {
                FontInfo fontInfo = (FontInfo)this.fontEntries.get(which);
                this.setSummary(fontInfo.name);
            }
        }
    }

    /**
     * Scans from the end, so with duplicate values the last match wins; a null value, a null or
     * empty list, or no match gives -1.
     */
    private int findSelectedIndex() {
        String value = this.value;
        if (value != null && this.fontEntries != null && !this.fontEntries.isEmpty()) {
            if (this.fontEntries.size() == 0) {
                return -1;
            } else {
                for(int i = this.fontEntries.size() - 1; i >= 0;  --i) {
                    String fontEntryValue = ((FontInfo)this.fontEntries.get(i)).getValue();
                    if (fontEntryValue.equals(value)) {
                        return i;
                    }
                }

                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Font metadata is reloaded after a reset, or when none has been loaded yet.
        if (this.reloadNeeded || this.fontEntries == null || this.fontEntries.isEmpty()) {
            FontHelper.reset();
            this.fontEntries = FontHelper.loadFonts(this.context);
        }

        // The dialog opens without waiting for this task. Rows load typefaces themselves until
        // onPostExecute swaps in the list and refreshes the adapter.
        if (this.reloadNeeded || this.typefaces == null || this.typefaces.isEmpty() || this.typefaces.size() == 0) {
            this.loadTask = new FontLoadTask(this, (byte)0);
            this.loadTask.execute(new Integer[0]);
        }

        // Cleared only after both checks, so a single reset reloads both fontEntries and
        // typefaces.
        this.reloadNeeded = false;
        if (this.fontEntries == null || this.fontEntries.isEmpty()) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        } else {
            // Recomputed on every open so the dialog checks the row matching the current value, or
            // none if the index is -1.
            this.selectedIndex = this.findSelectedIndex();
            this.adapter = new FontListAdapter(this);
            builder.setSingleChoiceItems(this.adapter, this.selectedIndex, new FontSelectListener(this));
            // No positive button is shown because a row click already commits the choice through
            // FontSelectListener.
            builder.setPositiveButton(null, null);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Saves only with a valid index and a loaded list; callChangeListener lets a listener veto
        // the new value before it is stored.
        if (positiveResult && this.selectedIndex >= 0 && this.fontEntries != null && !this.fontEntries.isEmpty() && this.fontEntries.size() != 0) {
            String value = ((FontInfo)this.fontEntries.get(this.selectedIndex)).getValue();
            if (this.callChangeListener(value) && value != null) {
                this.setValue(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, the persisted string is read with the current value as fallback; otherwise
        // the default from the XML attribute is used.
        this.setValue(restoreValue ? this.getPersistedString(this.value) : (String)defaultValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference reloads its value from storage, so only a non-persistent one
        // carries the value in the saved state.
        if (this.isPersistent()) {
            return superState;
        } else {
            SavedState myState = new SavedState(superState);
            myState.value = this.value;
            return myState;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Exact class comparison: any other state type goes straight to the superclass.
        if (state != null && state.getClass().equals(SavedState.class)) {
            SavedState myState = (SavedState)state;
            super.onRestoreInstanceState(myState.getSuperState());
            this.setValue(myState.value);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    static class SavedState extends Preference.BaseSavedState {
        String value;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.value);
        }
    }
}
