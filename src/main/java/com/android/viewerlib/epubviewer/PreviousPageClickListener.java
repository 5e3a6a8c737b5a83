/*
 * Steps the reader back one chapter by setting the webview location to the previous entry of the
 * pages list. On the first chapter it shows a toast instead.
 */
package com.android.viewerlib.epubviewer;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.viewerlib.R;

class PreviousPageClickListener implements View.OnClickListener {

    final EpubViewerActivity activity;

    PreviousPageClickListener(EpubViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Pages are 1-based: page 5 becomes 4 and loads pages.get(3), while page 1 stops here.
        if (EpubViewerActivity.currentPage > 1) {
            activity.webView = (WebView) activity.findViewById(R.id.wb_epubdata);
            EpubViewerActivity.currentPage--;
            String location = "javascript:(function(){window.location.href='"
                    + EpubViewerActivity.pages.get(EpubViewerActivity.currentPage - 1).fileName
                    + "'})();";
            activity.webView.loadUrl(location);
        } else {
            Toast.makeText(activity, "On First Page Already", Toast.LENGTH_SHORT).show();
        }
    }
}
