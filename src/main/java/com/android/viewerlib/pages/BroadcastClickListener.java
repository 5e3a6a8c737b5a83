/*
 * Sends a page-click broadcast through the container's pdfActivity on each click, reading that
 * activity from the container only when the click happens.
 */
package com.android.viewerlib.pages;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.constants.BroadcastActions;

class BroadcastClickListener implements View.OnClickListener {
    final PdfPageContainer container;
    BroadcastClickListener(PdfPageContainer container) {
        this.container=container;
    }

    @Override
    public void onClick(View v) {
        Intent i= new Intent(BroadcastActions.PAGE_CLICK_ACTION);
        container.pdfActivity.sendBroadcast(i);
    }
}
