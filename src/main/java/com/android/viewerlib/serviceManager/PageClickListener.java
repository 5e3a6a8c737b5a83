/*
 * Turns a click into onDeleteItemClick on the adapter's activity, using the view's tag as
 * position.
 */
package com.android.viewerlib.serviceManager;

import android.view.View;

class PageClickListener implements View.OnClickListener {

    final DownloadServiceAdapter outer;

    PageClickListener(DownloadServiceAdapter adapter) {
        outer = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must print as a decimal int, or parseInt throws.
        int position = Integer.parseInt(view.getTag().toString());
        outer.activity.onDeleteItemClick(position);
    }
}
