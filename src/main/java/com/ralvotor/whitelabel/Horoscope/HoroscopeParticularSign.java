/*
 * Shows one sign's horoscope, passed in as a Parcelable HoroscopeItem under "HoroscopeData", as a
 * single-column list of six titled, iconed sections. loadItems must run before setupViews, because
 * the toolbar title reads horoscope.sunSign. The sign's icon is loaded from its URL by Picasso
 * into iconTarget once the options menu exists, and it then replaces the menu item's icon.
 */
package com.ralvotor.whitelabel.Horoscope;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ralvotor.whitelabel.FeedActivities.adapters.ParticularSignAdapter;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class HoroscopeParticularSign extends BaseActivity {

    /**
     * Stays null when the intent has no extras or no "HoroscopeData" entry, and then no sections
     * are added.
     */
    private HoroscopeItem horoscope;
    /**
     * Handed to ParticularSignAdapter in setupViews, so it must be filled by loadItems first.
     */
    ArrayList<HoroscopeDetail> items = new ArrayList<>();

    private HoroscopeParticularSign activity;
    private RecyclerView recyclerView;
    private ParticularSignAdapter adapter;
    /**
     * Set in onCreateOptionsMenu before the Picasso load starts, so iconTarget always has an item
     * to update.
     */
    private MenuItem iconItem;

    private HoroscopeDetail createItem(String content, String title, int iconRes) {
        HoroscopeDetail item = new HoroscopeDetail();
        item.setText(content);
        item.setTitle(title);
        item.setIconResId(iconRes);
        return item;
    }

    private void loadItems() {
        Bundle extra = getIntent().getExtras();

        if (extra != null) {
            horoscope = extra.getParcelable("HoroscopeData");
        }

        // The order of the adds fixes the display order: Health, Emotions, Personal Life,
        // Profession, Travel, Luck.
        if (horoscope != null) {
            HoroscopeDetail item = createItem(horoscope.health, "Health", R.drawable.health);
            items.add(item);

            item = createItem(horoscope.emotions, "Emotions", R.drawable.emotion);
            items.add(item);

            item = createItem(horoscope.personalLife, "Personal Life", R.drawable.personal_life);
            items.add(item);

            item = createItem(horoscope.profession, "Profession", R.drawable.profession);
            items.add(item);

            item = createItem(horoscope.travel, "Travel", R.drawable.travel);
            items.add(item);

            item = createItem(horoscope.luck, "Luck", R.drawable.luck);
            items.add(item);
        }
    }

    private void setupViews() {

        overridePendingTransition(R.anim.side_navigation_in_from_right, R.anim.side_navigation_fade_out);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Helper.setActionBarColor(this);
        // Concatenation turns the sign name into a String for setTitle.
        if (horoscope != null) {
            getSupportActionBar().setTitle(horoscope.sunSign +"");
        }

        activity = this;

        try{
            AnalyticsTracker.trackScreen("Today's Horoscope", HoroscopeParticularSign.this);
        } catch (Exception e){

        }

        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);

        // One span, so each section takes a full row.
        GridLayoutManager manager = new GridLayoutManager(activity, 1,  1, false);
        recyclerView.setLayoutManager(manager);

        adapter = new ParticularSignAdapter(items, activity);
        recyclerView.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (AppConfig.initialize(this).design.colors.primaryColor.equalsIgnoreCase("#FFFFFF")){
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }

        setContentView(R.layout.activity_horoscope_particular_sign);

        // Fills horoscope and items, which setupViews and its adapter then read.
        loadItems();
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_horoscope, menu);
        iconItem = menu.findItem(R.id.horoscope_icon);
        if (horoscope != null) {
            String icon = horoscope.icon;
            // A null or empty icon URL skips the load, so the menu keeps the icon it inflated
            // with.
            if (icon != null && !TextUtils.isEmpty(icon)) {
                try {
                    Picasso.with(activity)
                            .load(icon)
                            .into(iconTarget);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The image loads asynchronously, so true is returned before the icon arrives.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Held in a final field so that the same Target instance stays referenced for the length of
     * the load.
     */
    final Target iconTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            // Wraps the bitmap with this activity's resources so it can be used as the menu item's
            // icon.
            iconItem.setIcon(drawable);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
