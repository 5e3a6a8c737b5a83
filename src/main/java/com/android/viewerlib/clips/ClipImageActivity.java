/*
 * Shows one clip image full screen in a zoomable TouchImageView. The URL comes from the
 * clip_image_url extra; without it the screen shows a toast and closes, otherwise AQuery loads the
 * image while a progress view is shown.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.activity.BaseActivity;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.views.TouchImageView;

public class ClipImageActivity extends BaseActivity {
    private static String logTag = "com.ralvotor.app.v3.activity.ClipImageActivity";
    private ClipImageActivity activity;
    private Context context;
    /**
     * Set once in onCreate from the extra and read by loadImage.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.clip_image_dialog);
        activity = this;
        context = this;

        Bundle bundle = getIntent().getExtras();

        imageUrl = bundle.getString("clip_image_url", null);

        // finish() does not return, so leave here before loadImage runs with a null URL.
        if (imageUrl == null) {
            showToast("Please try later");
            finish();
            return;
        }

        loadImage();

        // The title is set after the image load starts, to a fixed Clips.
        setActionBarTitle("Clips");
    }

    /**
     * Must run after setContentView, since both views are looked up in that layout.
     */
    private void loadImage() {

        Logger.logDebugTag(logTag, "showing web clip>>>" + imageUrl);


        TouchImageView imageView = (TouchImageView) findViewById(ResourceIds.IdRes.wvClipImage);
        View pbProgressFull = findViewById(ResourceIds.IdRes.pbProgressFull);


        com.androidquery.AQuery imgloader = new com.androidquery.AQuery(imageView);
        // The two true flags let AQuery keep the image in its memory and file caches, and the
        // progress view is shown only while it loads.
        imgloader.id(imageView).progress(pbProgressFull).image(imageUrl, true, true);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
