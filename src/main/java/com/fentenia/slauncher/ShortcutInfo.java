/*
 * Holds one set of fields for each direction. Labels are either set directly or looked up from an
 * action index.
 */
package com.fentenia.slauncher;

/**
 * What a fling up and a fling down on a shortcut do: the gesture action of each direction, the app
 * ("package;class;title;") or shortcut URI it runs, and the label shown for it. Not the desktop
 * item, which is ShortcutInfo2.
 */
public class ShortcutInfo {
    public int upAction;
    public int downAction;
    public String upApp;
    public String downApp;
    public String upUri;
    public String downUri;
    CharSequence upLabel;
    CharSequence downLabel;

    public void setUpLabel(CharSequence label) {
        upLabel = label;
    }

    public void setDownLabel(CharSequence label) {
        downLabel = label;
    }

    /**
     * The label is the action's name in the gesture settings.
     */
    public void setUpLabelForAction(int action) {
        // The action is used as an index into the guesture_actions array, so it must lie within
        // that array or an ArrayIndexOutOfBoundsException is thrown.
        upLabel = LauncherAppState.getContext().getResources().getStringArray(R.array.guesture_actions)[action];
    }

    /**
     * Same lookup as for the up direction.
     */
    public void setDownLabelForAction(int action) {
        downLabel = LauncherAppState.getContext().getResources().getStringArray(R.array.guesture_actions)[action];
    }
}
