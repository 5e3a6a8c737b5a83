/*
 * Supplies the gallery's pages: each page is inflated from clip_fullscreen, filled with one clip's
 * image, title, volume, relative date and optional caption, and wired to click listeners for the
 * title, the add-to-clipbook button and the image. The clip list is the one the activity passes
 * in, so getCount follows it. The view fields are rebound on every instantiateItem call and hold
 * the most recently built page; metaLayout in particular is read later by ClipMetaLayoutListener.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.ResourceIds;
import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;

public class ClipPagerAdapter extends PagerAdapter {

    static String logTag = "com.ralvotor.app.v3.adapter.ClipAdapter";
    ClipGalleryActivity activity;
    Context context;
    /**
     * Package-visible so ClipMetaLayoutListener can reach it; it holds the meta layout of the last
     * page instantiated, which is the one the listener reads when it fires.
     */
    LinearLayout metaLayout;
    private ArrayList<Clip> clips = new ArrayList<>();
    private String sourceName;
    private LayoutInflater inflater;
    private TextView titleView, volumeView, dateView, descView;
    private RelativeLayout clipImageLayout;
    private Button addButton;

    public ClipPagerAdapter(ClipGalleryActivity activity, ArrayList<Clip> clips, String sourceName1) {
        this.activity = activity;
        context = activity;
        this.clips = clips;
        sourceName = sourceName1;
    }

    private void addLayoutListener() {
        metaLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ClipMetaLayoutListener(this));
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The inflated page view is returned as its own key object, so identity is the match.
        return v == o;
    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final Clip clip = clips.get(position);
        Logger.logDebugTag(logTag, " instantiateItem position = " + position);
        String imageUrl = clips.get(position).getImageUrl();

        Logger.logDebugTag(logTag, "clip url>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + imageUrl);


        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(ResourceIds.LayoutIds.clip_fullscreen,
                container, false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(ResourceIds.IdRes.imgWebDisplay);
        clipImageLayout = (RelativeLayout) viewLayout.findViewById(ResourceIds.IdRes.rl_clipimage);
        metaLayout = (LinearLayout) viewLayout.findViewById(ResourceIds.IdRes.ll_clip_meta);
        descView = (TextView) viewLayout.findViewById(ResourceIds.IdRes.tvClipDesc);
        addButton = (Button) viewLayout.findViewById(ResourceIds.IdRes.btn_addtoclipbook);
        // The add button is shown only when clipbooks are enabled in AppConfig.
        if (AppConfig.getInstance().getClipbookEnabled()) {
            addButton.setVisibility(View.VISIBLE);
        }else
            addButton.setVisibility(View.GONE);

        titleView = (TextView) viewLayout.findViewById(ResourceIds.IdRes.tvTitle);
        volumeView = (TextView) viewLayout.findViewById(ResourceIds.IdRes.tvVolume);
        dateView = (TextView) viewLayout.findViewById(ResourceIds.IdRes.tvDate);


        com.androidquery.AQuery imgLoader = new com.androidquery.AQuery(imgDisplay);
        // A bitmap already in AQuery's cache for this URL is passed as the preset image to show
        // first, and both cache flags keep the loaded image for later pages.
        imgLoader.id(imgDisplay).progress(viewLayout.findViewById(ResourceIds.IdRes.pbProgressFull)).image(imageUrl, true,
                true, 0, 0, imgLoader.getCachedImage(imageUrl), 0, Float.MAX_VALUE);

        Logger.logDebugTag(logTag, " clip caption >>>>" + clip.getCaption() + "    " + clip.getTitle());

        // The caption is shown only when it is non-null, non-empty and not the literal text null;
        // e.g. a caption of NULL stays hidden because the check ignores case.
        if (clip.getCaption() != null && !clip.getCaption().isEmpty() && !clip.getCaption().equalsIgnoreCase("null")) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(clip.getCaption());
        }

        titleView.setText(clip.getTitle());
        volumeView.setText(clip.getVolumeName());
        // The clip date is shown as a relative time from Helper.
        CharSequence time = Helper.getRelativeTime(clip.getDate());
        dateView.setText(time);

        // Each listener captures this page's clip or URL, so a tap acts on the page tapped, not on
        // the adapter's shared view fields.
        titleView.setOnClickListener(new TitleClickListener(this, clip));
        addButton.setOnClickListener(new ClipbookClickListener(this, clip));
        imgDisplay.setOnClickListener(new WebViewClickListener(this, imageUrl));

        // adding clip image view to container.
        container.addView(viewLayout);

        // Registered once the page is in the container, so the next layout pass measures this
        // page.
        addLayoutListener();

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of clip_fullscreen to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }


}
