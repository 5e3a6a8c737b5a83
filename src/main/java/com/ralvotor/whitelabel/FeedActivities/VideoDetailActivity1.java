/*
 * Pager of video posts. It reads the static stories list, copies each post into displayStories by
 * re-parsing its raw JSON, and can insert empty FeedPost placeholders. It opens at the index given
 * in the string extra "position". Each page selection opens the story details at most once, sends
 * screen and event tracking, and updates view counters. A second listener, the activity itself,
 * starts an analytics session and reports the story. onCreate builds the display list and
 * analytics before setupViewPager, which reads both.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.share.Analytics;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class VideoDetailActivity1 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * Static and shared: it must be filled before this activity starts, since buildDisplayList
     * copies from it.
     */
    public static ArrayList<FeedPost> stories = new ArrayList<FeedPost>();

    int position;
    ViewPager pager;
    Context context;
    int currentPosition;
    Analytics analytics;
    private StoryPagerAdapter pagerAdapter;
    /**
     * Defaults to false, so placeholders are inserted only if this is set true.
     */
    private boolean showAds;
    private int adEvery = 5;
    ArrayList<FeedPost> displayStories = new ArrayList<>();
    BookmarkDbHelper pageTracker = new BookmarkDbHelper(this);
    ArrayList<String> readIds = new ArrayList<>();
    ArrayList<String> loadedIds = new ArrayList<>();
    int viewCount = 0;
    /**
     * Grows each time viewCount reaches its threshold, which widens the next threshold.
     */
    int viewsSinceAd = 0;

    private class StoryPagerAdapter extends FragmentStatePagerAdapter {

        public StoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            // A new VideoFragment is made per position; FragmentStatePagerAdapter saves and
            // restores pages beyond the offscreen limit.
            return VideoFragment.newInstance(displayStories.get(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return displayStories.size();
        }


    }

    private void loadStoryDetails(FeedPost story) {
        // Each post is opened at most once while the activity lives: loadedIds records opened ids,
        // and ids in readIds are never opened.
        if (!readIds.contains(story.postId) && !loadedIds.contains(story.postId)) {
            loadedIds.add(story.postId);
            story.open(this);
        }
    }


    private void buildDisplayList() {
        int adCount = 0;
        if (stories.size() > 0) {
            // Cleared only when there are stories; with none, displayStories keeps whatever it
            // already holds.
            displayStories.clear();

            try {

                // For example, 12 stories with adEvery 5 give adCount 2.
                adCount = stories.size() / adEvery;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            for (int i = 0; i < stories.size(); i++) {
                // Each post is rebuilt from its raw JSON, so displayStories holds new FeedPost
                // objects; a failure stops copying at that entry and keeps the earlier ones.
                displayStories.add(new FeedPost(this, JSONObjectInstrumentation.init(stories.get(i).rawJson)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // insert an ad placeholder after every adEvery stories
        if (showAds) {
            for (int i = 0; i < stories.size() + adCount; i++) {
                // Inserts at each nonzero multiple of adEvery; for example, 12 stories put
                // placeholders at indexes 5 and 10, giving 14 entries.
                if (i % adEvery == 0 && i != 0) {
                    displayStories.add(i, new FeedPost(this));
                }
            }
        }
    }

    private void initContext() {
        context = this;

    }

    private void loadAdForPosition(int position) {
        try {
            // Starts an analytics session and reports the story at this index; an index out of
            // range or an analytics failure is logged.
            analytics.startSession(this);
            analytics.trackStory(this, displayStories.get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public void setupViewPager() {

        // The pager is built only for a non-negative position and a non-empty list; otherwise no
        // adapter is set.
        if (position >= 0 && displayStories.size() != 0) {

            pager = (ViewPager) findViewById(R.id.storydetailviewpager);

            pagerAdapter = new StoryPagerAdapter(getSupportFragmentManager());
            // The activity joins the listener list, while setOnPageChangeListener below sets a
            // separate single listener, so both receive page selections.
            pager.addOnPageChangeListener(this);
            pager.setAdapter(pagerAdapter);
            pager.requestTransparentRegion(pager);

            pager.setCurrentItem(position);
            pager.setOffscreenPageLimit(2);
            // The first page is not delivered through the listener set below, so its details are
            // opened here.
            loadStoryDetails(displayStories.get(position));
            currentPosition = position;
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    loadStoryDetails(displayStories.get(position));
                    viewCount++;
                    currentPosition = position;
                    try {
                        AnalyticsTracker.trackScreen("Story Detail Page" + "/story_id=" + displayStories.get(position).postId, context);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // The post id is parsed as a long; an id that isn't a number, such as a
                        // placeholder's, throws and skips both events.
                        AnalyticsTracker.trackEvent(displayStories.get(position).categoryName, "View Story", "" + displayStories.get(position).postId + " : " + displayStories.get(position).title, Long.parseLong(displayStories.get(position).postId), context);
                        AnalyticsTracker.trackEvent("ALL STORIES", "View Story", "" + displayStories.get(position).postId + " : " + displayStories.get(position).title, Long.parseLong(displayStories.get(position).postId), context);

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                    VideoDetailActivity1.this.position = position;

                    // For example, with adInterval 3 the counter resets after 3 views, then after
                    // 6, then after 9.
                    if (viewCount % ((viewsSinceAd + 1) * AppConfig.initialize(context).design.detailPage.adInterval) == 0) {
                        viewsSinceAd++;
                        viewCount = 0;
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

            });

        }
    }

    @Override
    public void onPageSelected(int i) {
        loadAdForPosition(i);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }



    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            // The route to the start screen runs before the activity finishes through
            // super.onBackPressed.
            Helper.routeToStart(this);
        }
        try {
            Intent data = new Intent(context, MainActivityNewDesign.class);


            // Returns RESULT_OK with an intent naming MainActivityNewDesign; any exception here is
            // ignored.
            setResult(RESULT_OK, data);
        } catch (Exception ex) {

        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Free rotation when categories are shown, otherwise locked to portrait.
        if (AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.video_detail);
        initContext();
        // Must run before setupViewPager, which needs displayStories filled.
        buildDisplayList();
        // The extra is a string parsed to int; missing extras or a non-numeric value throws here.
        position = Integer.parseInt(getIntent().getExtras().getString("position"));
        // Assigned before setupViewPager because page selections call loadAdForPosition, which
        // uses analytics.
        analytics = Analytics.getInstance(this);
        setupViewPager();

        try {
            loadAdForPosition(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("called on resume story detail and ads");

    }


}
