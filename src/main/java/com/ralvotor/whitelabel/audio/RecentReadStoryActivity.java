/*
 * Shows the "Recent Read Stories" screen. It sets orientation from app config, installs the
 * toolbar as the action bar, records the screen view in analytics and tints the title with the
 * configured header color; the toolbar up arrow and backButtonTapped both leave the screen.
 */
package com.ralvotor.whitelabel.audio;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

public class RecentReadStoryActivity extends BaseActivity {

    Context activityContext;

    /**
     * Public with a View parameter, so it can serve as a click handler; it goes back the same way
     * the Activity back key does.
     */
    public void backButtonTapped(View v) {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation is free only when the config's showCategories is set; otherwise the screen is
        // locked to portrait. This is set before the layout is inflated.
        if (AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activityContext = this;
        setContentView(R.layout.activity_recent_story);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setActionBarColor(this);
        // Analytics errors are caught and logged so they cannot stop the screen from opening.
        try {
            AnalyticsTracker.trackScreen("Recent Read Stories", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Recent Read Stories");
        // The title is set again as a Spannable so the whole text, from 0 to its length, takes the
        // configured header color; Color.parseColor throws IllegalArgumentException if that config
        // value is not a color string it can parse.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig
                .initialize(RecentReadStoryActivity.this).design.header.titleColor)), 0,
                text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still lets the empty options menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives with this id and acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
