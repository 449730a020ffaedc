/*
 * Supplies the drawer tab host's tab content by handing back the one paged view it was built with.
 */
package com.fentenia.slauncher;

import android.view.View;
import android.widget.TabHost;

/**
 * Gives every drawer tab the same content: the paged view.
 */
final class AppsTabContentFactory implements TabHost.TabContentFactory {
    final AppsCustomizeTabHost host;
    private final AppsCustomizePagedView pagedView;

    AppsTabContentFactory(AppsCustomizeTabHost host, AppsCustomizePagedView pagedView) {
        this.host = host;
        this.pagedView = pagedView;
    }

    public View createTabContent(String tag) {
        // The tag is ignored, so every tab shares this same view instance.
        return pagedView;
    }
}
