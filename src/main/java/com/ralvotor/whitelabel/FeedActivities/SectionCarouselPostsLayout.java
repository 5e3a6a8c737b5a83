/*
 * Horizontal carousel of posts for one section. loadPosts stores the posts and the card style. It
 * then builds either a pager backed by FeaturedPagerAdapter with a row of indicator dots, or a "No
 * posts found." text. An AutoScrollTask on a Handler advances the pager every six seconds and
 * wraps at the end; it stops on detach and restarts on attach. Read ids are handed to the adapter,
 * and setAllReadIds may be called before or after the pager exists.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.ArticleCardStyle;
import com.ralvotor.whitelabel.config2.SectionDesign;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class SectionCarouselPostsLayout extends LinearLayout {
    ArticleCardStyle config;
    /**
     * Replaced by reference in loadPosts; the adapter, the dots and AutoScrollTask all read this
     * list.
     */
    ArrayList<FeedPost> posts = new ArrayList<>();
    Activity activity;
    ViewPager viewPager;
    FeaturedPagerAdapter adapter;
    LinearLayout indicatorLayout;
    /**
     * Only AutoScrollTask instances are posted here, so clearing all messages stops the scroll
     * loop.
     */
    Handler handler = new Handler();
    //all read ids
    private ArrayList<String> readIds = new ArrayList<>();

    public Context context;

    public SectionCarouselPostsLayout(Context context) {
        super(context);
        this.context=context;
    }

    public SectionCarouselPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    private void setNavigation(int count) {
        // Each dot is 15×15 px with a 5 px right margin; the first dot starts selected to match
        // page 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.setMargins(0, 0, 5, 0);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageResource(R.drawable.dot_selected);
            } else {
                imageView.setImageResource(R.drawable.dot_unselected);
            }
            imageView.setLayoutParams(params);
            indicatorLayout.addView(imageView);
        }

    }

    public void addLoadingView() {

        RelativeLayout layout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The placeholder is as wide as the screen in pixels.
        layout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        progressBar.setLayoutParams(params);
        layout.addView(progressBar);
        addView(layout);
    }


    public void loadPosts(ArrayList<FeedPost> posts, SectionDesign section, Activity activity) {
        this.activity = activity;
        // The spinner is added first, but showPosts and showEmptyView both begin with clearViews,
        // so it is removed right away.
        addLoadingView();
        // The section's otherCard style supplies the card look and the pager height.
        this.config = section.otherCard;

        this.posts = posts;

        if (this.posts.size() > 0) {
            showPosts();
        } else {
            showEmptyView();
        }

    }

    public void showEmptyView() {
        clearViews();
        RelativeLayout layout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        textView.setGravity(Gravity.CENTER);
        textView.setText("No posts found.");
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        textView.setLayoutParams(params);
        layout.addView(textView);
        addView(layout);
    }


    public void clearViews() {
        removeAllViews();
    }


    public void showPosts() {
        clearViews();
        // Scrolling is scheduled only when no pager existed yet; the running task re-posts itself
        // and reads the viewPager field on each run, so it drives whichever pager was built last.
        if (viewPager == null) {

            handler.postDelayed(new AutoScrollTask(), 1000 * 6);
        }
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.theme4_top_story_crousal_layout, this, false);
        viewPager = (ViewPager) v.findViewById(R.id.topStoryPager);

        prepareAdapter();

        int height = 0;
        // A configured height of zero or less leaves the pager height at 0.
        if ((int) config.height > 0) {
            height = (int) config.height;

        }
        viewPager.getLayoutParams().height = height;

        // Must be assigned before setNavigation, which adds the dots to it.
        indicatorLayout = (LinearLayout) v.findViewById(R.id.ll_slider_icons);
        setNavigation(posts.size());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                try {

                    // Dots are matched to pages by child index; any failure here is ignored.
                    for (int i = 0; i < posts.size(); i++) {
                        ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                        if (i == position) {
                            imageView.setImageResource(R.drawable.dot_selected);
                        } else {
                            imageView.setImageResource(R.drawable.dot_unselected);
                        }
                    }


                } catch (Exception ex) {

                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        addView(v);

    }

    private void prepareAdapter() {
        // The adapter gets the post list, this layout and the card style; its activity and read
        // ids are set before it is attached to the pager.
        adapter = new FeaturedPagerAdapter(context, posts, SectionCarouselPostsLayout.this, config);
        adapter.activity = activity;
        adapter.setSelectedTags(readIds);
        viewPager.setAdapter(adapter);
    }

    public void setAllReadIds(ArrayList<String> allReadIds){
        // The list is stored by reference; with an adapter present it is forwarded now, otherwise
        // prepareAdapter passes it on later.
        this.readIds = allReadIds;
        if(adapter!=null){
            adapter.setSelectedTags(readIds);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when a pager has been built; clearing first keeps exactly one loop
        // running.
        if (viewPager != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new AutoScrollTask(), 1000 * 6);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Moves forward one page every 6 seconds and wraps from the last post back to the first, then
     * queues itself again, so the loop keeps running while the layout stays attached.
     */
    public class AutoScrollTask implements Runnable {
        @Override
        public void run() {

            // For example, with 4 posts, page 3 wraps to 0, and any other page moves forward by
            // one.
            if (viewPager.getCurrentItem() == (posts.size() - 1)) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }


            // A fresh task is posted after 6000 ms each cycle.
            handler.postDelayed(new AutoScrollTask(), 1000 * 6);
        }
    }
}
