/*
 * Advances the reader one chapter by pointing the webview's page at the next entry of the shared
 * pages list. On the last chapter it shows a toast instead.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.viewerlib.R;

class NextPageClickListener implements View.OnClickListener {

    final EpubViewerActivity activity;

    NextPageClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentPage is 1-based: with 10 pages, page 10 stops here, while page 4 becomes 5 and
        // loads pages.get(4).
        if (EpubViewerActivity.currentPage < EpubViewerActivity.pages.size()) {
            activity.webView = (WebView) activity.findViewById(R.id.wb_epubdata);
            EpubViewerActivity.currentPage++;
            String location = "javascript:(function(){window.location.href='"
                    + EpubViewerActivity.pages.get(EpubViewerActivity.currentPage - 1).fileName
                    + "'})();";
            activity.webView.loadUrl(location);
        } else {
            Toast.makeText(activity, "On Last Page Already", Toast.LENGTH_SHORT).show();
        }
    }
}
