/*
 * Shows the images of one FeedPost, passed in the launching intent, as swipeable pages with a page
 * counter in the toolbar, the post title and a caption for each image. onCreate sets orientation
 * and theme, styles a see-through action bar, reads the post and then calls setupPager. setupPager
 * attaches PhotoPagerAdapter and a page listener that updates the counter and caption and counts
 * page changes to decide when to create an InterstitialAd. Pages come from a one-entry LruCache
 * that builds ZoomImageFragment instances on demand. toggleBars slides the toolbar and the title
 * and caption bars out or back in, and the menu offers sharing the post as text.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.ads.InterstitialAd;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.sandesh.R;

public class PhotoGalleryActivity extends BaseActivity {

    ViewPager viewPager;
    FeedPost post;
    TextView toolbarTitleView;
    Toolbar toolbar;
    PhotoPagerAdapter adapter;
    /**
     * Tracks whether the toolbar and both gallery bars are shown; toggleBars flips it before
     * animating, so it names the state being moved to.
     */
    Boolean controlsVisible = true;
    TextView captionView;
    TextView imageTitleView;
    InterstitialAd interstitialAd;
    /**
     * pageChangeCount counts page selections since the last ad and is reset to zero when one is
     * created, while adShownCount counts ads created and widens the gap before the next one.
     */
    int pageChangeCount = 0;
    int adShownCount = 0;

    /**
     * Animates the toolbar's translationY from its current value to newTranslation over 100 ms,
     * reading and writing it through the nineoldandroids ViewHelper. Nothing starts when the
     * toolbar is missing or already at the target, so repeated calls in the same direction do
     * nothing.
     */
    private void animateToolbarTranslation(float newTranslation) {
        if(toolbar != null) {
            if (com.nineoldandroids.view.ViewHelper.getTranslationY(toolbar) != newTranslation) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(com.nineoldandroids.view.ViewHelper.getTranslationY(toolbar), newTranslation).setDuration(100);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float translation = (float) animation.getAnimatedValue();
                        com.nineoldandroids.view.ViewHelper.setTranslationY(toolbar,translation);
                    }
                });
                valueAnimator.start();
            }
        }
    }
    private void showToolbar() {
        animateToolbarTranslation(0);
    }
    private void hideToolbar() {
        // Moving up by the full height takes the toolbar out of view; for a 56 px toolbar the
        // target is -56.
        animateToolbarTranslation(-toolbar.getHeight());
    }


    public void toggleBars(){
        try {


            // Hiding path: the toolbar slides up, the caption bar runs the bottom-out animation
            // and the title bar the top-out one, and each bar is then marked INVISIBLE.
            if (controlsVisible) {
                controlsVisible = false;
                Animation topOut = AnimationUtils.loadAnimation(this, R.anim.trans_top_out);
                Animation bottomOut = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_out);
                hideToolbar();
                RelativeLayout galleryCaptionBar = (RelativeLayout) findViewById(R.id.galleryCaptionBar);
                // The bars are looked up on every toggle and skipped when the layout lacks them.
                if (galleryCaptionBar != null) {
                    galleryCaptionBar.startAnimation(bottomOut);
                    galleryCaptionBar.setVisibility(View.INVISIBLE);
                }
                RelativeLayout galleryTitleBar = (RelativeLayout) findViewById(R.id.galleryTitleBar);
                if (galleryTitleBar != null) {
                    galleryTitleBar.startAnimation(topOut);
                    galleryTitleBar.setVisibility(View.INVISIBLE);
                }
            } else {
                // Showing path mirrors hiding: toolbar back to offset 0, both bars run their in
                // animations and become VISIBLE.
                controlsVisible = true;
                Animation topIn = AnimationUtils.loadAnimation(this, R.anim.trans_top_in);
                Animation bottomIn = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_in);
                showToolbar();
                RelativeLayout galleryCaptionBar = (RelativeLayout) findViewById(R.id.galleryCaptionBar);
                if (galleryCaptionBar != null) {
                    galleryCaptionBar.startAnimation(bottomIn);
                    galleryCaptionBar.setVisibility(View.VISIBLE);
                }
                RelativeLayout galleryTitleBar = (RelativeLayout) findViewById(R.id.galleryTitleBar);
                if (galleryTitleBar != null) {
                    galleryTitleBar.startAnimation(topIn);
                    galleryTitleBar.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares the whole post, not the current image, as plain text through the system chooser. The
     * text is the post title on its own line unless settings.share.hideTitle is set, then the
     * post's shareUrl, then the app name with the Play Store link on the next line.
     */
    public void shareGallery() {
        int currentIndex = viewPager.getCurrentItem();
        String shareText = "";

        if(!AppConfig.initialize(this).settings.share.hideTitle) shareText += post.title + "\n";
        shareText += post.shareUrl + "\n";
        shareText += AppConfig.initialize(this).appName + " " + "Application Link : " + "\n" + AppConfig.initialize(this).playStoreUrl;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share Using..."));
    }

    /**
     * Supplies one ZoomImageFragment per page; FragmentStatePagerAdapter calls getItem when it
     * needs a fragment for a position and destroyItem when a page leaves its kept range.
     */
    private class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        /**
         * Cache keyed by page position; an entry stays until it is evicted by size or removed in
         * destroyItem.
         */
        private class FragmentCache extends android.support.v4.util.LruCache {
            public FragmentCache(int pageCount) {
                super(pageCount);
            }

            protected Fragment createPageFragment(Integer key) {
                // A post without gallery images still shows one page built from fullImageUrl,
                // whatever the key; otherwise the key indexes post.images and must be below its
                // size.
                return ZoomImageFragment.newInstance(post.images.size()== 0 ? post.fullImageUrl : post.images.get(key).getImageUrl());
            }

            // Builds the page fragment when it is not cached yet
            @Override
            protected Object create(Object key) {
                return createPageFragment((Integer) key);
            }
        }

        /**
         * Capacity 1 keeps only the most recently requested fragment: asking for position 2 after
         * position 1 evicts 1, and a later request for 1 builds a new fragment.
         */
        private final FragmentCache fragmentCache = new FragmentCache(1);

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The int position is boxed to Integer, matching the Integer cast in create.
            return (Fragment) fragmentCache.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry makes a later visit to this position build a fresh fragment
            // instead of returning the one being destroyed.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Page count is post.images.size() when there are gallery images, otherwise 1 if
            // fullImageUrl is non-empty and 0 if it is empty; setupPager uses the same test to
            // decide whether to close the screen.
            if(post.images.size() == 0)
            {
                if(post.fullImageUrl.equalsIgnoreCase("")) return 0;
                else return 1;
            }
            else return post.images.size();
        }
    }

    /**
     * Reads post, toolbarTitleView and captionView, so it must run after onCreate has set all
     * three.
     */
    public void setupPager() {

        viewPager = (ViewPager) findViewById(R.id.galleryViewPager);
        // The counter uses the page count, so a single-image post that has only imageUrl shows
        // "1/1".
        toolbarTitleView.setText("1/"+(post.images.size() == 0 ? 1 : post.images.size()));

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);

        // With nothing to show, a toast appears and the activity finishes before any caption or
        // page listener is set.
        if(post.images.size() == 0) {
            if(post.fullImageUrl.equalsIgnoreCase(""))
            {
                Toast.makeText(this, "No more images availale", Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else {
                // A lone fullImageUrl image has no caption, so the field is cleared.
                captionView.setText("");
            }
        } else {
            // The first caption is written here because onPageSelected does not fire for the page
            // shown at start; a null or empty caption leaves the view as inflated.
            if(post.images.get(0).getCaption() != null && !TextUtils.isEmpty(post.images.get(0).getCaption())){
                captionView.setText(post.images.get(0).getCaption());
            }
        }

        // onPageSelected updates the counter and caption. When the new page's caption is empty,
        // the caption is cleared.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Positions start at 0, so the third page shows 3/N.
                toolbarTitleView.setText((i + 1) + "/" + post.images.size());
                if(post.images.get(i).getCaption() != null && !TextUtils.isEmpty(post.images.get(i).getCaption())){
                    captionView.setText(post.images.get(i).getCaption());
                } else {
                    captionView.setText("");
                }
               pageChangeCount ++;
                // An interstitial ad is shown after a growing number of page changes
                int showInterVal = AppConfig.initialize(PhotoGalleryActivity.this).settings.features.galleryAdInterval;
                // The threshold grows with each ad and the counter restarts at zero, so with
                // galleryAdInterval 3 the first ad is created after 3 page changes, the second
                // after 6 more and the third after 9 more.
                int showAdAt = (adShownCount + 1) * showInterVal;
                if((pageChangeCount % showAdAt) == 0) {
                    adShownCount ++;
                    pageChangeCount = 0;
                    interstitialAd = new InterstitialAd(PhotoGalleryActivity.this, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // receives RESULT_OK with an empty intent.
            setResult(RESULT_OK, new Intent());
        }catch (Exception ignored) {

        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Free rotation is allowed only when showCategories is on; otherwise the screen is locked
        // to portrait.
        if(AppConfig.initialize(this).showCategories) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The theme is set before setContentView so the inflated views use it; a white theme
        // color, compared case-insensitively, picks the light theme and any other value the dark
        // one.
        if(AppConfig.initialize(this).settings.colors.themeColor.equalsIgnoreCase("#FFFFFF")) setTheme(R.style.AppThemeLight);
        else setTheme(R.style.AppThemeDark);

        setContentView(R.layout.photogallery_activity);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar background layers a semi-transparent black shade under a transparent
        // layer, so the images stay partly visible behind the toolbar.
        ColorDrawable shadeDrawable = new ColorDrawable(Color.parseColor("#88000000"));
        ColorDrawable transparentDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));

        Drawable[] layers = new Drawable[2];
        layers[0] = shadeDrawable;
        layers[1] = transparentDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        getSupportActionBar().setBackgroundDrawable(layerDrawable);
        Drawable back;
        // The getDrawable overload taking a theme exists from Lollipop; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            back = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        } else {
            back = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
        // mutate gives this drawable its own state, so the white color filter does not tint other
        // uses of the same back-arrow resource.
        back = back.mutate();
        back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The post must be present in the "post" extra; every later step dereferences it.
        post = (FeedPost) getIntent().getExtras().get("post");

        // Only a post with neither gallery images nor a single image has nothing to show.
        if(post.images.size() == 0 && post.fullImageUrl.equalsIgnoreCase("")) finish();

        try{
            // An analytics failure is printed and does not stop the screen from loading.
            AnalyticsTracker.trackScreen("Photo gallary Activity : " + post.title, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        captionView = (TextView) findViewById(R.id.imageCaption);
        imageTitleView = (TextView) findViewById(R.id.imageTitle);
        imageTitleView.setText(post.title);

        // Runs last because it needs the post and the title and caption views set above.
        setupPager();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_photo_gallery_activity, menu);
        // The share action uses an Iconify Font Awesome share glyph, white and at action-bar size,
        // instead of a bitmap icon.
        com.joanzapata.android.iconify.IconDrawable shareIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_share).colorRes(R.color.white).actionBarSize();
        menu.findItem(R.id.action_share).setIcon(shareIcon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        int id = item.getItemId();
        // Share and the up arrow are handled here and report true, other items go to the
        // superclass; the up arrow takes the back-key path so the result is set the same way.
        switch (id) {
            case R.id.action_share:
                success = true;
                shareGallery();
                break;
            case android.R.id.home:
                success = true;
                onBackPressed();
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }
}
