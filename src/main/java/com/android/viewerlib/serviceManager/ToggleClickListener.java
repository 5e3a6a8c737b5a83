/*
 * Turns a click into onClearItemClick on the adapter's activity, using the view's tag as position.
 */
package com.android.viewerlib.serviceManager;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final DownloadServiceAdapter outer;

    ToggleClickListener(DownloadServiceAdapter adapter) {
        this.outer = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must print as a decimal int, or parseInt throws.
        int position = Integer.parseInt(view.getTag().toString());
        outer.activity.onClearItemClick(position);

    }

}
