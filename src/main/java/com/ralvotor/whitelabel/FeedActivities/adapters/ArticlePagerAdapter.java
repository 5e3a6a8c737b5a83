/*
 * Pages through a list of feed posts and mixes ad placeholder pages into them at a fixed interval.
 * The constructor reads the ad settings once. getCount() adds the ad pages needed to place every post to
 * the post count. Pages are built on demand through FragmentCache. Each page position is either an ad
 * slot or is mapped back to a post index by adjustPosition. The hidden flag and the cache together
 * decide whether existing pages are kept or rebuilt.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.AdPlaceholderFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefFragment;
import com.ralvotor.whitelabel.FeedActivities.BriefNewsFragment;
import com.ralvotor.whitelabel.config.AdUnit;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.AdsConfig;
import com.ralvotor.whitelabel.config2.CategorySection2;

import java.util.ArrayList;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts as an empty list and is replaced only by the first inner list passed to the
     * constructor, and only when that list is non-empty; getCount() then reports zero pages.
     */
    ArrayList<FeedPost> items = new ArrayList<>();
    private CategorySection2 feedConfig;
    private boolean adEnabled;
    private AdUnit adSlot;
    private BriefFragment feedCallback;

    /**
     * Builds fragments by position through createFragment; the 2 is passed on as the superclass
     * maxSize.
     */
    private FragmentCache cache = new FragmentCache(2);

    /**
     * Page stride for ads, taken from adSlot.getCount(); it stays 0 when adSlot is null or reading
     * the config throws.
     */
    private int adInterval;
    /**
     * Set through setHidden(true) so getItemPosition returns POSITION_NONE for every page; it is cleared again
     * whenever createFragment builds a page.
     */
    private boolean hidden;

    private FragmentActivity fragmentManager;

    public ArticlePagerAdapter(FragmentActivity fm, FragmentManager launchFrom,
                               ArrayList<ArrayList<FeedPost>> items,
                               CategorySection2 feedConfig,
                               BriefFragment feedCallback) {
        super(launchFrom);
        // The outer list must hold at least one element, because get(0) is read unconditionally.
        if (items.get(0).size() > 0) {
            this.items = items.get(0);
        }
        this.feedConfig = feedConfig;
        this.fragmentManager = fm;
        try {
            // Any failure while reading the ad settings is printed and swallowed, which leaves
            // adEnabled false, adSlot null and adInterval 0, so no ad pages are counted.
            AdsConfig config = AppConfig.initialize(fragmentManager).settings.ads;
            adEnabled = config.nativeAdsEnabled;
            adSlot = config.briefAds;
            if (adSlot != null) {
                adInterval = adSlot.getCount();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        this.feedCallback = feedCallback;
    }

    /**
     * Converts a page position that includes ad slots into an index into items by subtracting the
     * ads placed before it, for example interval 5: position 7 gives 7 - 7/5 = 6 and position 13
     * gives 13 - 2 = 11. It reads nativeAdsEnabled from AppConfig.getInstance() rather than the
     * adEnabled field, and it leaves positions up to the interval unchanged.
     */
    private int adjustPosition(int position, int adInterval) {
        AdsConfig config = AppConfig.getInstance().settings.ads;
        if (!config.nativeAdsEnabled)
            return position;
        else {
            return position > 0 && adSlot != null
                    && adSlot.isEnabled() &&
                    adInterval > 0 && position > adInterval ? position - (position / adInterval) : position;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (hidden)
            return POSITION_NONE;
        else
            return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        // The Integer position is the cache key; FragmentCache.create builds the page when needed.
        return (Fragment) cache.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the cached page for this position before delegating, so a later request builds a
        // fresh fragment.
        cache.remove(position);
        super.destroyItem(container, position, object);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int getCount() {
        int result = 0;
        if (items != null && items.size() > 0) {
            int count = items.size();
            // Example: 12 posts with an interval of 5 give (12-1)/4 = 2 ad pages, so 14 pages in
            // total.
            if (adEnabled && adSlot != null && adSlot.isEnabled() && adInterval > 0) {
                result = (count - 1) / Math.max(adInterval - 1, 1);
            }

            result += count;
        }

        return result;

    }

    private class FragmentCache extends android.support.v4.util.LruCache {

        public FragmentCache(int maxSize) {
            super(maxSize);
        }

        protected Fragment createFragment(Integer position) {
            // Building any page turns off the hidden state that getItemPosition reports.
            hidden = false;
            // Every nonzero multiple of the interval is an ad page, for example 5 and 10 out of 14
            // pages when the interval is 5; every other position is mapped back to a post.
            if (position != 0 && adEnabled && adSlot != null && adInterval > 0 && position % adInterval == 0
                    && adSlot.isEnabled()) {
                // position here includes ad (Actual Index + No of Ads before it)
                return AdPlaceholderFragment.newInstance(position, adSlot);
            } else {
                // recalculate the position for getting the actual brief
                int index = adjustPosition(position, adInterval);
                FeedPost post = items.get(index);
                // A null post produces a null page instead of a BriefNewsFragment.
                return post != null?
                        BriefNewsFragment.newInstance(post, items,feedConfig, index, feedCallback): null;
            }
        }

        @Override
        protected Object create(Object position) {
            // Keys must be Integers, because they are cast here before createFragment uses them.
            return createFragment((Integer) position);
        }
    }
}
