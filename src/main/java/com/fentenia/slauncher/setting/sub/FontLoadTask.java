package com.fentenia.slauncher.setting.sub;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.font.FontInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds typefaces off the UI thread, then refreshes the adapter once they exist.
 */
final class FontLoadTask extends AsyncTask {
    final FontListPreference preference;

    private FontLoadTask(
            FontListPreference fontListPrf) {
        preference = fontListPrf;
    }

    /**
     * The byte only selects this constructor; its value is ignored.
     */
    FontLoadTask(FontListPreference fontListPrf, byte marker) {
        this(fontListPrf);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List temp = preference.typefaces;
        if(null != preference.fontEntries && !preference.fontEntries.isEmpty()) {
            // A new list is filled here; the adapter keeps reading the old one until
            // onPostExecute puts this one in its place on the UI thread.
            temp = new ArrayList();
            for(int i = 0; i < preference.fontEntries.size(); i++) {
                FontInfo entry = (FontInfo) preference.fontEntries.get(i);
                final Typeface typeface = FontHelper.loadTypeface(preference.getContext(), entry.source, entry.styleName, entry.path, entry.family, entry.packageName, preference.packageManager);
                // A font that fails to load keeps its place with a null typeface, so typefaces
                // stays in step with fontEntries.
                int style = FontHelper.parseStyle(entry.styleName);
                temp.add(new FontEntry(preference, typeface, style));
            }
        }
        // Stays null if fontEntries was empty and nothing was created.
        return temp;
    }



    @Override
    protected final void onPostExecute(Object res) {
        List temp = (List) res;
        preference.typefaces = temp;
        // No adapter yet means no rows to redraw.
        if(null != preference.adapter) {
            ((BaseAdapter) preference.adapter).notifyDataSetChanged();
        }
        super.onPostExecute(temp);
    }
}
