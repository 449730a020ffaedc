/*
 * Holds two NumberPickers, each limited to 2..10, in one inflated view that is reused every time
 * the dialog opens. The owning screen calls setValues before the dialog shows and setOkListener to
 * receive OK. On OK, the picked numbers are copied into the stored values and then the listener
 * runs. While the dialog is open, the picked numbers are parceled on save and put back on restore.
 */
package com.fentenia.slauncher.setting.sub;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.fentenia.slauncher.R;

/**
 * A dialog with two number pickers, e.g. rows and columns. It stores nothing itself: OK goes to
 * the listener that its screen gives it, which reads the two pickers.
 */
public class TwoNumberPickerPreference extends DialogPreference {
    /**
     * Public so that the OK listener can read the picks straight from the pickers.
     */
    public final NumberPicker firstPicker;
    public final NumberPicker secondPicker;
    /**
     * Inflated once with no parent and handed to every dialog this preference opens.
     */
    private final View pickerView;
    /**
     * Pushed into the pickers by onCreateDialogView; both are 0 until setValues is called.
     */
    private int firstValue;
    private int secondValue;
    private DialogInterface.OnClickListener okListener;

    public TwoNumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        pickerView = LayoutInflater.from(context).inflate(R.layout.two_number_picker, null);
        firstPicker = (NumberPicker) pickerView.findViewById(R.id.first_picker);
        secondPicker = (NumberPicker) pickerView.findViewById(R.id.second_picker);
        // Both pickers accept 2 to 10, for example 5 rows by 4 columns.
        firstPicker.setMinValue(2);
        firstPicker.setMaxValue(10);
        secondPicker.setMinValue(2);
        secondPicker.setMaxValue(10);
    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        okListener = listener;
    }

    /** The values that the pickers show when the dialog opens. */
    public void setValues(int first, int second) {
        firstValue = first;
        secondValue = second;
    }

    @Override
    protected View onCreateDialogView() {
        // A view can have only one parent. After the first dialog it may still sit in the old
        // container, and handing it to a new dialog without this removal throws
        // IllegalStateException.
        if (pickerView.getParent() != null) {
            ((ViewGroup) pickerView.getParent()).removeView(pickerView);
        }
        // Setting the pickers on every opening resets them to the stored values. Example: stored 5
        // and 4, the user scrolls the first picker to 7 and cancels; the next dialog shows 5
        // again.
        firstPicker.setValue(firstValue);
        secondPicker.setValue(secondValue);
        return pickerView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // super keeps the base class's record of which button was pressed.
        super.onClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Storing the picks first means the next opening shows the numbers that were accepted.
            setValues(firstPicker.getValue(), secondPicker.getValue());
            // Without a listener, OK only updates the stored values.
            if (okListener != null) {
                okListener.onClick(dialog, which);
            }
        }
    }

    /**
     * An open dialog keeps the picked values when the screen is recreated.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // Reads the live pickers rather than firstValue and secondValue, so unconfirmed scrolling
        // survives recreation.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.firstValue = firstPicker.getValue();
        state.secondValue = secondPicker.getValue();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class check: null or a state saved by the base class goes to super untouched.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        // super may reshow the dialog, whose onCreateDialogView sets the pickers from the stored
        // values. Setting the saved picks after it keeps them from being overwritten.
        super.onRestoreInstanceState(myState.getSuperState());
        firstPicker.setValue(myState.firstValue);
        secondPicker.setValue(myState.secondValue);
    }

    /**
     * The two picked numbers of an open two-number dialog across recreation.
     */
    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new TwoNumberSavedStateCreator();
        int firstValue;
        int secondValue;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            super(source);
            // Reads in the same order writeToParcel writes.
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
}
