/*
 * Shows clips one per page in a swipeable ViewPager, with the current clip's title in the action
 * bar and a share action. The clip list and start position arrive as intent extras. When a clip id
 * is also given, a JSON request is made first and its text goes to a ClipFetchTask; onClipsUpdated
 * replaces the list and builds the pager. setupPager is the one place the adapter is created, and
 * it closes the screen when there is nothing to show. onDestroy cancels both the running task and
 * the tagged network request.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.f.ApiCallback;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.JsonLoader;
import com.android.viewerlib.f.RequestManager;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClipGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener,ClipsCallback,ApiCallback  {
    private static String logTag = "com.ralvotor.app.v3.activity.ClipGalleryActivity";
    private ViewPager pager;
    private ClipPagerAdapter adapter;
    /**
     * Replaced whole by the cliplist extra and again by onClipsUpdated; it may be null, which
     * setupPager and shareClip check.
     */
    private ArrayList<Clip> clips = new ArrayList<>();
    /**
     * Start page index from the extras; negatives are clamped to 0 in onCreate, but it must still
     * be below the list size because setupPager reads clips.get(position).
     */
    private int position = 0;
    private ClipGalleryActivity activity;
    private Context context;
    private ClipFetchTask fetchTask;
    private int currentPage = 0;
    /**
     * Starts as a bare Toast with no view, so the first showToast call builds a real one with
     * makeText.
     */
    private Toast toast;
    private String clipId;
    private String clipApiUrl;
    private JsonLoader volleyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.viewer_plugin_image_gallery);
        activity = this;
        context = this;

        pager = (ViewPager) findViewById(ResourceIds.IdRes.clipPager);
        toast = new Toast(context);
        Bundle data = getIntent().getExtras();
        position = data.getInt("position", 0);


        clips = data.getParcelableArrayList("cliplist");
        clipId = data.getString("clip_id",null);

        if (position < 0)
            position = 0;

        // a clip id means the clip following it is fetched from the server first
        if (clipId != null) {
            Logger.logDebugTag(logTag, "clip id >>> " + clipId);

            // The id must be a numeric string, since Integer.parseInt throws on anything else. For
            // example, clip id 41 makes the request ask for clip 42.
            int clipIdInt = Integer.parseInt(clipId);

            clipIdInt = clipIdInt+1;

            Logger.logDebugTag(logTag, "next clip id >> " + clipIdInt);

            clipApiUrl = "https://api.clipreader.example/v1/clip/get/clip_id/" + clipIdInt + "/record/1";
            Logger.logDebugTag(logTag, "clipApiUrl >>> " + clipApiUrl);

            volleyRequest = new JsonLoader(context, this);
            // The same tag string is matched in onSuccess and cancelled in onDestroy, so all three
            // must stay equal.
            volleyRequest.fetchJson(clipApiUrl, false,"CLIPGALLERY.VOLLEY.TAG");
        } else {
            // Without a clip id the extras already hold the list, so the pager is built at once.
            setupPager();
        }
    }

    private void showClipTitle(int position) {
        // Throws if position is outside the list; the callers pass the pager's own page index or
        // the clamped start position.
        Clip clip = clips.get(position);
        setActionBarTitle(clip.getTitle());
    }

    /**
     * Order matters here: logClipState sets the title to the start clip's title plus Clips, then
     * showClipTitle replaces it with the bare title, which is what the user sees.
     */
    private void setupPager() {
        if (clips == null || clips.size() == 0) {
            showToast("Unable to load clips");
            finish();
        } else {
            logClipState();

            // The stored login token is passed as the adapter's third argument.
            adapter = new ClipPagerAdapter(activity, clips, Helper.getPrefToken(context));
            pager.setAdapter(adapter);
            // A 10 px gap between pages, filled with a white drawable.
            pager.setPageMargin(10);
            pager.setPageMarginDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
            pager.setOnPageChangeListener(this);
            pager.setCurrentItem(position);

            showClipTitle(position);

        }
    }

    /**
     * Deletes the stored file whose name joins ClipList, the start clip's publication id and its
     * title with colons, e.g. ClipList : 12 : Daily for publication 12 titled Daily.
     */
    private void logClipState() {
        Logger.logDebugTag(logTag, "  clip list size >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + clips.size());

        String file = "ClipList" + " : " + clips.get(position).getPublicationId() + " : " + clips.get(position).getTitle();
        Helper.deleteFile(context, file);
        setActionBarTitle(clips.get(position).getTitle() + " Clips");
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        showClipTitle(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        Logger.logDebug(logTag + " : position>>>>>>>>>> :" + position + "  positionOffset>>>>>>>>>>>>>>>>>. :    total size:>>>>>>>>>>>>>>>>>>>>>> " + clips.size());

        // This is called many times during one swipe, so with no network showToast swaps the text
        // of the toast already on screen instead of queueing a new one each time.
        if (!Helper.isNetworkAvailable(activity)) {
            showToast("No network available");
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(ResourceIds.MenuIds.share, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fetchTask != null && (fetchTask.getStatus() == AsyncTask.Status.RUNNING)) {
            fetchTask.cancel(true);
        }

        RequestManager.getInstance(this).getRequestQueue().cancelAll("CLIPGALLERY.VOLLEY.TAG");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;

        int id = item.getItemId();

        if (id == ResourceIds.IdRes.action_share) {
            shareClip();
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }

        return status;
    }

    @Override
    public void onError(com.android.volley.VolleyError error,String url) {

        // Only a NetworkError, or a subclass of it, gets the connectivity message; the other
        // listed types keep the default text.
        String errorMsg = "Failed to load.Please try later.";
        if (error instanceof com.android.volley.NetworkError)
            errorMsg = "Sorry, no internet connectivity.";
        else if (error instanceof com.android.volley.ServerError || error instanceof com.android.volley.AuthFailureError || error instanceof com.android.volley.ParseError) {

        } else if (error instanceof com.android.volley.NoConnectionError) {

        } else if (error instanceof com.android.volley.TimeoutError) {

        }

        showToast(errorMsg);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject response, String typeOfRequest) {
        // Responses for any other tag are ignored.
        if (typeOfRequest.equalsIgnoreCase("CLIPGALLERY.VOLLEY.TAG")) {

            String result;
            if (response instanceof JSONObject) {
                // The object is turned back into text because ClipFetchTask is constructed from a
                // string.
                result = JSONObjectInstrumentation.toString(response);
            } else {
                result = response.toString();
            }

            if (result != null) {

                // A task still running from an earlier response is cancelled, so only one fetch
                // task runs at a time.
                if (fetchTask != null && (fetchTask.getStatus() == AsyncTask.Status.RUNNING)) {
                    fetchTask.cancel(true);
                }

                fetchTask = new ClipFetchTask(this, result, true, true);
                fetchTask.fetch();
            }
        }
    }

    @Override
    public void onClipsLoaded(ArrayList<Clip> list) {

    }

    @Override
    public void onClipsUpdated(ArrayList<Clip> list) {
        // The new list replaces the old one entirely before the pager is rebuilt; a null or empty
        // list closes the screen through setupPager.
        clips = list;
        setupPager();
    }

    @Override
    public void showToast(String message) {
        // If the current toast is still shown its text is changed in place; otherwise a new short
        // toast is made, so rapid calls do not stack several toasts.
        if (toast.getView() != null && toast.getView().isShown()) {
            toast.setText(message);
        } else
            toast = Toast.makeText(context, message,
                    Toast.LENGTH_SHORT);

        toast.show();

    }

    public void shareClip() {
        // Nothing can be shared until the pager has a non-empty list.
        if (pager == null || clips == null || clips.size() == 0) {
            return;
        }

        // Uses the pager's current item, so the shared clip is the one on screen.
        Clip clip = clips.get(pager.getCurrentItem());
        String shareUrl;
        String playStoreURL = "https://play.google.com/store/apps/details?id=" + getPackageName();

        // The clip link is the configured epaper base followed by c/ and the clip id, or a fixed
        // default base when none is configured; e.g. a base ending in a slash and clip 7 give
        // base/c/7.
        if (AppConfig.getInstance().getEpaperUrl() == null) {
            shareUrl = "https://www.clipreader.example/read/c/" + clip.getClipId();
        } else {
            shareUrl = AppConfig.getInstance().getEpaperUrl() + "c/" + clip.getClipId();
        }

        String shortText = "Clip of " + clip.getTitle() + "   " + shareUrl;
        String body = "Clip of " + clip.getTitle() + " " + shareUrl + "\n";
        body += "Download now ! " + playStoreURL;

        // These fields belong to BaseActivity; all of them are set here before shareContent is
        // called.
        shortShareText = "" + shortText;
        shareText = mailBody = body;
        shareSubject = "Clip of " + clip.getTitle();
        tweetText = "Clip of " + clip.getTitle() + " " + shareUrl + ".  Download @myclipreader app- " + playStoreURL;
        longShareText = "Clip of " + clip.getTitle() + " " + shareUrl + " .Download clipreader app & read newspapers, magazines, books, comics & journals online & offline. Download now ! " + playStoreURL;

        String imageUrl = clip.getImageUrl();

        // The file returned by AQuery's makeSharedFile for the clip image, under the name
        // android.png.
        shareImageFile = new com.androidquery.AQuery(context).makeSharedFile(imageUrl, "android.png");

        shareContent();
    }
}
