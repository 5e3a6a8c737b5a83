/*
 * Shows one web page in an in-app WebView under a toolbar with a title and a close button, with a
 * menu option to open the page in an external browser. onCreate chooses orientation and theme,
 * sets up the views, then reads the url and header extras. A header of "comments" replaces the url
 * with a comments page built from the FeedPost in the story extra. Page loads show and hide the
 * progress bar. File uploads from pages go through FileChooserClient, which keeps the WebView's
 * callback in filePathCallback until onActivityResult returns the picked files under request code
 * 100.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;


import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.HomeMenuConfig;
import com.ralvotor.whitelabel.other.logging.Logger;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

public class WebViewActivity extends BaseActivity {

    FeedPost story;
    private WebViewActivity activity;
    private WebView webView;
    ProgressBar progressBar;
    private String url;
    private ImageView closeButton;
    private TextView titleView;
    /**
     * Holds the pending file-chooser callback between onShowFileChooser and onActivityResult; it
     * is null when no chooser is open.
     */
    public ValueCallback < Uri[] > filePathCallback;

    /**
     * Must run after setContentView, since it looks up views in the inflated layout. Title colour
     * and close icon follow the same white-background test as the theme: black text and the light
     * icon on #FFFFFF; white text and the dark icon for any other colour or when homeMenu is null.
     */
    private void initViews() {

        activity = WebViewActivity.this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setActionBarColor(this);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        closeButton = (ImageView) findViewById(R.id.closeIV);
        titleView = (TextView) findViewById(R.id.titleTV);

        getSupportActionBar().setTitle("");
        HomeMenuConfig home = AppConfig.initialize(activity).design.homeMenu;

        if (home != null) {

            if (home.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
                titleView.setTextColor(Color.BLACK);
                closeButton.setImageResource(R.drawable.ic_dialog_close_light);
            } else {
                titleView.setTextColor(Color.WHITE);
                closeButton.setImageResource(R.drawable.ic_dialog_close_dark);
            }
        } else {

            titleView.setTextColor(Color.WHITE);
            closeButton.setImageResource(R.drawable.ic_dialog_close_dark);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this activity is the root of its task, Helper.routeToStart is called before
                // finishing, the same as on the back path.
                if (activity.isTaskRoot()) {
                    Helper.routeToStart(activity);
                }
                finish();
            }
        });
    }

    /**
     * Passes the current url to whatever app handles ACTION_VIEW; a null or empty url does
     * nothing.
     */
    private void openInBrowser() {

        if (url != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Request code 100 comes from FileChooserClient. parseResult turns the chooser result into
        // an array of URIs, or null when the user cancels, and that value is delivered to the page
        // once. Clearing the field afterwards prevents a second delivery and lets a new chooser
        // start.
        if (requestCode == 100) {
            if (filePathCallback == null) return;
            if (Build.VERSION.SDK_INT >= 21) {
                Uri[] results = null;
                results = WebChromeClient.FileChooserParams.parseResult(resultCode, result);
                filePathCallback.onReceiveValue(results);
            }
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {

        // Back first steps through page history while the WebView has focus; the activity closes
        // only when there is no history or the WebView lacks focus.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            if (activity.isTaskRoot()) {
                Helper.routeToStart(activity);
            }
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(WebViewActivity.class.getSimpleName() + " : onConfigurationChanged");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(WebViewActivity.class.getSimpleName() + " : onCreate : start");
        super.onCreate(savedInstanceState);
        if (AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        HomeMenuConfig homeMenu = AppConfig.initialize(this).design.homeMenu;
        if (homeMenu != null && homeMenu.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.webview);

        initViews();

        // The url is read before the header check because the comments branch overwrites it.
        // getExtras() must not be null, so the activity expects to be started with extras.
        url = getIntent().getExtras().getString("url");

        String mHeader = getIntent().getExtras().getString("header", "");

        // A header of "comments" sets a fixed title and builds a comments url. Any other non-empty
        // header becomes the title, and an empty or missing header falls back to the app name.
        if (mHeader.equalsIgnoreCase("comments")) {
            titleView.setText("comments");
            story = (FeedPost) getIntent().getExtras().get("story");
            try {
                AnalyticsTracker.trackScreen("Comments", this);
            } catch (Exception e) {
            }
            // For comments the url extra is replaced; the title and share URL are encoded as query
            // values.
            url = "http://vuukle.com/rating.aspx?uri=" + Uri.encode(story.shareUrl) + "&id=" + AppConfig.initialize(activity).design.comments.vuukle.siteId + "&bizUniqueId=" + story.guid + "&d=0" + "&h=" + Uri.encode(story.title);

        } else if (!mHeader.equalsIgnoreCase("")) {
            titleView.setText(mHeader);
        } else {
            titleView.setText(R.string.app_name);
        }
        // finish() does not return, so the method returns explicitly when the url is null or empty.
        if (url == null || url.isEmpty()) {
            activity.finish();
            return;
        }

        try {
            AnalyticsTracker.trackScreen("WebView", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links load inside this WebView; other schemes are handed to another app.
                return Helper.loadWebOrHandOff(WebViewActivity.this, view, url);
            }
        });
        // File inputs on pages are routed to the system chooser through FileChooserClient.
        webView.setWebChromeClient(new FileChooserClient());
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for page scripts, and file access is off while content
        // URLs are allowed. LOAD_NO_CACHE fetches each page from the network instead of using
        // cached copies.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    /**
     * The browser item opens the page externally; the up arrow acts like back, including stepping
     * through page history.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.browser:
            openInBrowser();
            return true;
        case android.R.id.home:
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only one chooser may be pending: an older callback is answered with null before the new one
     * is stored, so the earlier request is closed rather than left waiting. Returning true tells
     * the WebView the request was accepted and will be answered through the callback. Returning
     * false after a failed launch marks it as not handled.
     */
    public class FileChooserClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback < Uri[] > filePathCallback, FileChooserParams fileChooserParams) {
            if (WebViewActivity.this.filePathCallback != null) {
                WebViewActivity.this.filePathCallback.onReceiveValue(null);
                WebViewActivity.this.filePathCallback = null;
            }
            WebViewActivity.this.filePathCallback = filePathCallback;

            Intent fileChooserIntent = null;

            if (Build.VERSION.SDK_INT >= 21) {
                fileChooserIntent = fileChooserParams.createIntent();
            }
            try {
                startActivityForResult(fileChooserIntent, 100);
            } catch (ActivityNotFoundException e) {
                // No application can handle this request.
                WebViewActivity.this.filePathCallback = null;
                Toast.makeText(activity, "Cannot open file chooser", Toast.LENGTH_LONG).show();

                return false;
            }

            return true;
        }
    }
}
