/*
 * Click handler for the cleanup button that starts a cleanup only when the view's running flag is
 * clear, so taps while it is set are ignored.
 */
package com.fentenia.slidingmenu;

import android.view.View;

final class CleanupClickListener
    implements View.OnClickListener
{

    @Override
    public final void onClick(View v)
    {
        if(!view.running)
            view.startCleanup();
    }

    CleanupClickListener(CleanupToolView cleanuptoolview)
    {
        view = cleanuptoolview;
    }

    final CleanupToolView view;
}
