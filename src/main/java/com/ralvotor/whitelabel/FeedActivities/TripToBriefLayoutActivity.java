/*
 * Activity that shows a vertical pager of fragments supplied by FragmentAdapter. When created, it
 * stores false under the "first_time_brief" key, in preferences named after MainActivityNewDesign,
 * through Helper.putBoolPref.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.VerticalViewPager;
import com.ralvotor.whitelabel.FeedActivities.adapters.FragmentAdapter;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

public class TripToBriefLayoutActivity extends BaseActivity {

    private TripToBriefLayoutActivity activity;

    private void setupPager() {
        VerticalViewPager pager = (VerticalViewPager) findViewById(R.id.vPager);
        // One page is kept alive on each side of the current one.
        pager.setOffscreenPageLimit(1);
        FragmentAdapter adapter = new FragmentAdapter(activity,getSupportFragmentManager());
        pager.setAdapter(null);
        pager.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brief_layout_trip);

        // get instance of this activity
        activity = this;
        Helper.putBoolPref(activity,MainActivityNewDesign.class.getName(),"first_time_brief",false);
        setupPager();
    }

}
