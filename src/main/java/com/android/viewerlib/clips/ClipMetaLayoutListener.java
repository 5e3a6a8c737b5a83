/*
 * Logs the measured height of the adapter's clip meta layout in dp once that layout has been
 * measured.
 */
package com.android.viewerlib.clips;

import android.view.ViewTreeObserver;

import com.android.viewerlib.utility.Logger;

class ClipMetaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClipPagerAdapter adapter;

    ClipMetaLayoutListener(ClipPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on its first call so each registration logs once, even though global layout
        // fires again on later changes.
        adapter.metaLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        float density = adapter.context.getResources().getDisplayMetrics().density;
        // Divides measured pixels by density to give dp. For
        // example, 200 px at density 2.0 logs 100.
        int dp = (int) ((adapter.metaLayout.getMeasuredHeight()) / density);

        Logger.logDebugTag(ClipPagerAdapter.logTag, "clip meta height >>" + dp);

    }
}
