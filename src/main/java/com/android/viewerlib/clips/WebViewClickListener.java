/*
 * Opens ClipImageActivity for a tapped clip image, passing its URL under clip_image_url, the extra
 * that activity reads and requires.
 */
package com.android.viewerlib.clips;

import android.content.Intent;
import android.view.View;

import com.android.viewerlib.utility.Logger;

class WebViewClickListener implements View.OnClickListener {
    final ClipPagerAdapter adapter;
    final String imageUrl;

    WebViewClickListener(ClipPagerAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebugTag(ClipPagerAdapter.logTag, "opening clip webview>>");

        // Started from the adapter's context, which is the gallery activity.
        Intent intent = new Intent(adapter.context, ClipImageActivity.class);
        intent.putExtra("clip_image_url", imageUrl);
        adapter.context.startActivity(intent);
    }
}
