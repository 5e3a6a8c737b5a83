/*
 * Breaking-news banner built from JSON text. The JSON is parsed into notifications, expired ones
 * are dropped, and the rest are shown in a labelled pager that a Handler advances on a timer. The
 * outer container is hidden whenever there is nothing to show or parsing fails, and made visible
 * once items are shown. The stored rotator is shared with the attach and detach callbacks.
 * Detaching removes pending posts, attaching reposts the rotator, and clearViews drops it so
 * nothing restarts.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.PushNotification;
import com.ralvotor.whitelabel.config2.BannerConfig;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakingNewsView extends LinearLayout {
    /**
     * One list instance, refilled in place by parseItems and handed to each new
     * BreakingNewsPagerAdapter.
     */
    final ArrayList<PushNotification> items = new ArrayList<>();
    /**
     * Every rotator post goes through this Handler, so removeCallbacksAndMessages(null) stops all
     * of them at once.
     */
    final Handler handler = new Handler();

    LinearLayout container;
    public  Context context;
    /**
     * Default 5000 ms between page moves, used until banner settings replace it.
     */
    private int delayMs = 5000;
    private Runnable rotator;
    private Shimmer animation;

    public BreakingNewsView(Context context,LinearLayout container) {
        super(context);
        this.context=context;
        this.container = container;

    }


    /**
     * Expects an object with a boolean "status" and a "data" array of notification objects.
     */
    private void parseItems(String JsonResult) {
        try {
            JSONObject resultJSON = JSONObjectInstrumentation.init(JsonResult);
            if (Boolean.valueOf(resultJSON.getBoolean("status"))) {
                JSONArray items_array = resultJSON.getJSONArray("data");
                this.items.clear();
                for (int i = 0; i < items_array.length(); i++) {
                    JSONObject item = items_array.getJSONObject(i);
                    PushNotification item_obj = new PushNotification(context, item);
                    // expired items are skipped
                    if(Helper.isPastDate(item_obj.getExpireTime())){

                    }else {
                        this.items.add(item_obj);
                    }
                }
                // Items are cleared before each load, so another load replaces the ones
                // already held.
                removeAllViews();
                if (items != null && items.size() > 0) {
                    showItems();
                } else {
                    container.setVisibility(GONE);
                }
            } else {

                // A false status hides the whole container.
                container.setVisibility(GONE);

            }
        } catch (Exception ex) {
            // Any exception, such as malformed JSON, a missing key or a failing PushNotification
            // constructor, hides the container.
            container.setVisibility(GONE);
        }
    }

    public void clearViews(){
        // Removes all pending posts and forgets the rotator, so a later attach does not restart an
        // old loop.
        handler.removeCallbacksAndMessages(null);
        rotator = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The rotator exists only after showItems succeeds; removing it before posting keeps a
        // reattach from queuing a second copy.
        if (rotator != null) {
            handler.removeCallbacks(rotator);
            handler.postDelayed(rotator, delayMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops rotation while detached, but keeps the rotator field so the next attach can resume
        // it.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    public void loadItems(String jsonString){
        // Clearing first keeps a previous rotation from driving views that are about to be
        // replaced.
        clearViews();
        if(jsonString==null||TextUtils.isEmpty(jsonString)){
            // A null or empty string hides the container without parsing.
            container.setVisibility(GONE);
        }else{
            parseItems(jsonString);
        }
    }
    public void showItems(){
        try {
            BannerConfig bannerSettings = null;
            try {
                bannerSettings = AppConfig.initialize(context).settings.banner;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Inflated with this view as parent only for layout params (attach false); it is
                // added later by addView.
                RelativeLayout v = (RelativeLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.breaking_news_item_layout, this, false);
                ShimmerTextView tv = (ShimmerTextView) v.findViewById(R.id.shimmerTV);
                LinearLayout layout = (LinearLayout) v.findViewById(R.id.breakingLL);
                // The previous label's shimmer is stopped before a new one starts.
                if (animation != null) {
                    animation.cancel();
                }
                animation = new Shimmer();

                animation.start(tv);

                final ViewPager pager = (ViewPager) v.findViewById(R.id.breakingNewsPager);

                // The adapter fixes its page count from items at this point.
                pager.setAdapter(new BreakingNewsPagerAdapter(context, items));

                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                pager.setCurrentItem(0);
                addView(v);
                container.setVisibility(VISIBLE);
                if (bannerSettings != null) {
                    tv.setText(bannerSettings.name);
                    tv.setTextColor(Color.parseColor(bannerSettings.navBgColor));
                    tv.setTextSize(bannerSettings.navFontSize);
                    // For example, an interval of 3 gives 3000 ms between moves.
                    delayMs = bannerSettings.animationInterval * 1000;  // interval is given in seconds
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    int h = 0;
                    // getMinimumHeight is only read above API 15; on older versions the minimum
                    // stays 0.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        h = layout.getMinimumHeight();
                    }
                    // The larger of the configured height and the minimum is used; for example, a
                    // configured 40 with a minimum of 48 gives 48.
                    params.height = ((int) bannerSettings.height) > h ? ((int) bannerSettings.height) : h;
                    layout.setLayoutParams(params);
                }
                // Every call to showItems replaces the rotation loop that wraps to the first
                // item after the last; the loop stops while the view is detached.
                handler.removeCallbacksAndMessages(null);
                rotator = new Runnable() {

                    @Override
                    public void run() {

                        // Wraps around: with 3 items, index 2 moves to 0, and any other index
                        // moves forward by one.
                        if (pager.getCurrentItem() == items.size() - 1) {
                            pager.setCurrentItem(0);


                        } else {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                        // delayMs is read at each run, so a changed interval applies from the next
                        // cycle.
                        handler.postDelayed(this, delayMs);


                    }

                };
                handler.postDelayed(rotator, delayMs);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
