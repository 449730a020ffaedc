/*
 * Feeds the search view's list. The Filter builds the matches, publishResults copies them into the
 * view's matches list, and getCount, getItem and getView read that same list, so the rows always
 * reflect the last published filter run. Typing and removal broadcasts reach it through getFilter.
 * Each row carries its AppInfo as its tag, which onClick reads back to launch the app.
 */
package com.fentenia.slauncher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search view's results: the drawer's apps whose title holds the typed text. A tap on a result
 * starts the app and closes the search.
 */
final class SearchResultAdapter extends BaseAdapter implements Filterable, View.OnClickListener {
    final AppsSearchView view;
    private final Filter filter = new Filter() {
        // Runs on the Filter's worker thread, so it reads the model's app list only under that
        // list's lock and returns a new list rather than touching the view's matches.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<AppInfo> found = new ArrayList<AppInfo>();
            // The query is trimmed and lowercased in the default locale, as each title is, so
            // matching ignores case. A null, empty or all-blank query gives no results.
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
            if (query.length() > 0) {
                // Apps are hidden by package, so every activity of a hidden package is left out.
                List<String> hidden = SettingsStore.getHiddenApps(view.context);
                AppListManager list = LauncherAppState.getInstance().getModel().allApps;
                synchronized (list) {
                    for (Object app : list.apps) {
                        AppInfo info = (AppInfo) app;
                        if (info.title != null && info.title.toString().toLowerCase(Locale.getDefault()).contains(query)
                                && !hidden.contains(info.componentName.getPackageName())) {
                            found.add(info);
                        }
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        // Runs on the UI thread, where the shared matches list is replaced and the list is told to
        // redraw.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            view.matches.clear();
            view.matches.addAll((ArrayList) results.values);
            AppsSearchView.setResults(view.matches);
            notifyDataSetChanged();
        }
    };

    SearchResultAdapter(AppsSearchView view) {
        this.view = view;
    }

    public Filter getFilter() {
        return filter;
    }

    public int getCount() {
        return view.matches.size();
    }

    public Object getItem(int position) {
        return view.matches.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one, and sets its title, icon, tag and
        // listeners afresh every time.
        BubbleTextView row = convertView != null ? (BubbleTextView) convertView
                : (BubbleTextView) LayoutInflater.from(view.context).inflate(R.layout.search_result_item, parent, false);
        AppInfo app = (AppInfo) getItem(position);
        row.setText(app.title);
        row.setCompoundDrawablesWithIntrinsicBounds(new BitmapIconDrawable(app.iconBitmap), null, null, null);
        row.setTag(app);
        // The search view receives the row's touches, and this adapter receives its clicks.
        row.setOnTouchListener(view);
        row.setOnClickListener(this);
        return row;
    }

    public void onClick(View v) {
        AppInfo app = (AppInfo) v.getTag();
        // A copy of the app's stored intent is started, so the stored one is never changed; the
        // search closes afterwards.
        ActivityHelper.startActivitySafely(view.context, new android.content.Intent(app.intent));
        AppsSearchView.closeSearch(view);
    }
}
