/*
 * Performs the viewer's one-time page setup, driven by the webview's load progress. The first time
 * progress reaches 100, it sets pageLoaded and injects jQuery. It then serialises the shared pages
 * list and the stored bookmarks to JSON globals and opens the current chapter. Next it wires the
 * slider and bookmark button, loads navigation.js and starts the bookmark updater on a new
 * handler. All state is read and written through the activity reached from owner.
 */
package com.android.viewerlib.epubviewer;

import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.android.viewerlib.R;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once the page first finishes loading, injects the reader scripts and seeds them with the page
 * list and bookmarks.
 */
class ViewerChromeClient extends WebChromeClient {
    private final EpubViewerActivity.ActivityHost owner;

    ViewerChromeClient(EpubViewerActivity.ActivityHost owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // onProgressChanged fires repeatedly during a load. Because pageLoaded is set before any
        // other work, the setup below runs only once.
        if (progress == 100 && !owner.activity.pageLoaded) {
            owner.activity.pageLoaded = true;
            owner.activity.webView.loadUrl("javascript:(function() { var script=document.createElement('script');script.setAttribute('type','text/javascript');script.setAttribute('src', 'file:///android_asset/jquery.js');document.getElementsByTagName('head')[0].appendChild(script);})()");
            JSONArray array_list = new JSONArray();
            for (int i = 0; i < EpubViewerActivity.pages.size(); i++) {
                JSONObject jstmp = new JSONObject();
                try {
                    jstmp.put("name", "" + EpubViewerActivity.pages.get(i).name);
                    jstmp.put("filename", "" + EpubViewerActivity.pages.get(i).fileName);
                    // Every page entry starts with location 0. The "" prefix forces name and
                    // filename to strings, so a null becomes "null".
                    jstmp.put("location", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array_list.put(jstmp);
            }
            JSONArray bookmarks = new JSONArray();
            // Bookmarks are reloaded from the store here, replacing any list the activity held. A
            // null result means none were stored and becomes an empty list, so later code can call
            // size().
            owner.activity.bookmarks = owner.activity.bookmarkStore.readBookmarks();
            if (owner.activity.bookmarks != null) {
                if (owner.activity.bookmarks.size() != 0) {
                    for (int i = 0; i < owner.activity.bookmarks.size(); i++) {
                        JSONObject jstmp = new JSONObject();
                        try {
                            // Ids follow list order, so bookmark__0 is the first stored bookmark.
                            // Position is sent as a string and length as a number.
                            jstmp.put("id", "bookmark__" + i);
                            jstmp.put("position", "" + owner.activity.bookmarks.get(i).getPosition());
                            jstmp.put("length", owner.activity.bookmarks.get(i).getLength());
                            Logger.logInfo(EpubViewerActivity.TAG,"::::::"
                                    + owner.activity.bookmarks.get(i).getLength());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bookmarks.put(jstmp);
                    }
                }
            } else {
                Logger.logInfo(EpubViewerActivity.TAG,"Bookmarks not found!!");
                owner.activity.bookmarks = new ArrayList<>();
            }
            owner.activity.webView.loadUrl("javascript:(function(){document.body.style.textAlign='justify'})();");
            String location = "javascript:(function(){window.location.href='"
                    + EpubViewerActivity.pages.get(EpubViewerActivity.currentPage - 1).fileName + "'})();";
            owner.activity.webView.loadUrl(location);
            Logger.logDebugTag(EpubViewerActivity.TAG,
                    "setWebChromeClient:: location >> " + location);
            owner.activity.progressBar = ((SeekBar) owner.activity.findViewById(R.id.sb_readingstatus));
            owner.activity.progressBar.setVisibility(View.VISIBLE);
            // The slider listener and the bookmark button's click listener are attached only here,
            // so neither responds before the first full load.
            owner.activity.progressBar.setOnSeekBarChangeListener(owner.activity.pageSeekBarListener);
            owner.activity.bookmarkButton = (ImageButton) owner.activity.findViewById(R.id.iv_bookmarked);
            owner.activity.bookmarkButton.setClickable(true);
            owner.activity.bookmarkButton.setOnClickListener(owner.activity.bookmarkClickListener);
            Logger.logDebugTag(EpubViewerActivity.TAG,"setWebChromeClient:: current_page "
                    + EpubViewerActivity.currentPage);
            owner.activity.webView.loadUrl("javascript:setCurrentPage(" + EpubViewerActivity.currentPage + ")");
            // Sets the page globals json, current_page and bookmarks in one script call, before
            // navigation.js is appended below.
            owner.activity.webView.loadUrl("javascript:json=" + array_list
                    + "; current_page=" + EpubViewerActivity.currentPage
                    + "; bookmarks=" + bookmarks);
            owner.activity.webView.loadUrl("javascript:(function() { var script=document.createElement('script');script.setAttribute('type','text/javascript');script.setAttribute('src', 'file:///android_asset/navigation.js');document.getElementsByTagName('head')[0].appendChild(script);})()");
            // The handler is created here, so BookmarkIndicatorUpdater and PageSeekBarListener,
            // which post to it, depend on this block having run.
            owner.activity.handler = new Handler();
            // The first indicator pass runs 2 s later and then reschedules itself every 100 ms.
            owner.activity.handler.postDelayed(owner.activity.bookmarkUpdater, 2000);
            owner.activity.loadingView.setVisibility(View.GONE);
            // openMode is checked for null first, so a missing mode simply skips the preview.
            if(owner.activity.openMode!=null && owner.activity.openMode.equals("preview")){
                owner.activity.showPreview();
            }
        }
    }
}
