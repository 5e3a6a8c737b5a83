/*
 * Supplies exactly two pages: a TripFragment at position 0 and a TripTabFragment at every other
 * position; the fm argument is not stored.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.TripFragment;
import com.ralvotor.whitelabel.FeedActivities.TripTabFragment;

public class FragmentAdapter extends FragmentStatePagerAdapter {


    public FragmentAdapter(FragmentActivity fm, FragmentManager launchFrom) {
        super(launchFrom);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment instance is created on every call, and nothing is cached.
        return (position == 0) ? TripFragment.newInstance() : TripTabFragment.newInstance();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Adds nothing of its own and only delegates to the superclass.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
