/*
 * Supplies exactly two pages: a TripFragment at position 0 and a TripTabFragment at every other
 * position; the fm argument is not stored.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.support.v4.b.ac;
import android.support.v4.b.ai;
import android.support.v4.b.x;
import android.support.v4.b.y;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.FeedActivities.TripFragment;
import com.ralvotor.whitelabel.FeedActivities.TripTabFragment;

public class FragmentAdapter extends ai {


    public FragmentAdapter(y fm, ac launchFrom) {
        super(launchFrom);
    }

    @Override
    public x a(int position) {
        // A new fragment instance is created on every call, and nothing is cached.
        return (position == 0) ? TripFragment.newInstance() : TripTabFragment.newInstance();
    }


    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Adds nothing of its own and only delegates to the superclass.
        super.a(container, position, object);
    }

    @Override
    public int b() {
        return 2;
    }
}
