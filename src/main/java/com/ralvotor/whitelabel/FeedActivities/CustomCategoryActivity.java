/*
 * Shows a category passed in the intent under "custom_cat_object" as a tabbed pager of feed
 * fragments. onCreate puts the category into categoryList, then runs setupViews, setupPager and
 * setupTabs in that order. The views need the category, setupPager needs the categoryHeader that
 * setupViews found, and setupTabs binds the strip to the pager set up before it. setupTabs styles
 * the strip from the design config, then points categories at categoryList and refreshes the
 * adapter. Pages come from CategoryPagerAdapter, which builds CategoryFeedFragment instances on
 * demand through a three-entry LruCache.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class CustomCategoryActivity extends BaseActivity {

    ViewPager viewPager;
    /**
     * Reads categories, not categoryList, for its count and pages, so it has no pages until
     * setupTabs assigns the list.
     */
    CustomCategoryActivity.CategoryPagerAdapter pagerAdapter = new CustomCategoryActivity.CategoryPagerAdapter(getSupportFragmentManager());
    PagerSlidingTabStrip tabs;
    long startTime = System.currentTimeMillis();
    /**
     * Once setupTabs runs, categories and categoryList refer to the same list.
     */
    ArrayList<Category> categories = new ArrayList<>();
    private ArrayList<Category> categoryList = new ArrayList();

    Toolbar toolbar;
    ImageView toolbarIcon;
    MenuTextView titleText;
    RelativeLayout noInternetLayout;
    String tabColor;

    private CustomCategoryActivity self;
    ProgressBar progressBar;
    private Category category;
    MenuTextView categoryHeader;

    private void setupViews() {
        // Assigned first because setupPager and setupTabs load fonts through self.
        self = this;

        RelativeLayout appBackground = (RelativeLayout) findViewById(R.id.appBackground);
        appBackground.setBackgroundColor(Color.parseColor(AppConfig.getInstance().design.appBackgroundColor));

        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        titleText = (MenuTextView) findViewById(R.id.titleText);
        categoryHeader = (MenuTextView) findViewById(R.id.categoryHeaderIfLogoUsed);
        categoryHeader.setBackgroundColor(Color.parseColor(AppConfig.initialize(self).design.homeMenu.backgroundColor));
        titleText.setTextColor(Color.parseColor(AppConfig.initialize(this).design.homeMenu.fontColor));
        categoryHeader.setTextColor(Color.parseColor(AppConfig.initialize(this).design.homeMenu.fontColor));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        getSupportActionBar().setTitle(""+category.name);

        titleText.setText(""+category.name);
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        // The saved-articles layout starts hidden here.
        noInternetLayout.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.pw_spinner);
    }

    private void setupTabs() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        Typeface customFont =Typeface.createFromAsset(self.getAssets(), "fonts/menutext.ttf");
        tabs.setTypeface(customFont, Typeface.NORMAL);

        // Binding the strip needs viewPager, so setupPager must already have run.
        tabs.setViewPager(viewPager);

        // A white home-menu background takes the three tab-style colors. Any other background
        // paints the strip in that color, with white text and a white indicator.
        if (AppConfig.initialize(this).design.homeMenu.backgroundColor.equalsIgnoreCase("#ffffff")) {
            tabs.setBackgroundColor(Color.parseColor(AppConfig.initialize(self).design.tabStyle.tabBackground));
            tabs.setTextColor(Color.parseColor(AppConfig.initialize(this).design.tabStyle.tabText));
            tabs.setIndicatorColor(Color.parseColor(AppConfig.initialize(this).design.tabStyle.tabIndicator));
        } else {
            tabs.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).design.homeMenu.backgroundColor));
            tabs.setTextColor(Color.WHITE);
            tabs.setIndicatorColor(Color.WHITE);
        }

        // For this one package, the tab color comes from tabColor, which is still null before the
        // first page change; until then the color above stays.
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news") && tabColor != null) {
            tabs.setBackgroundColor(Color.parseColor(tabColor));

        }


        int tabSize = AppConfig.initialize(this).design.tabStyle.tabTextSize;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The size is scaled before truncating, so a scale of 2.75 gives tabSize × 2.75.
        int size = (int) (tabSize * dm.scaledDensity);
        tabs.setTextSize(size);

        // For the same package, the text and indicator are forced to white after the color branch
        // above.
        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabs.setTextColor(Color.WHITE);
            tabs.setIndicatorColor(Color.WHITE);
        }

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // Builds the tracking name from categories at the selected index; any failure
                    // in naming or tracking is only printed.
                    String TAG = "Category List category name = " + categories.get(position).name;
                    AnalyticsTracker.trackScreen(TAG, CustomCategoryActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For that package, each page change recolors the strip with that category's own
                // color and refreshes the options menu.
                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    tabColor = categoryList.get(position).color;
                    tabs.setBackgroundColor(Color.parseColor(tabColor));
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


            // The adapter's count now becomes categoryList's size, which is why
            // notifyDataSetChanged follows.
            categories = categoryList;

            pagerAdapter.notifyDataSetChanged();
            tabs.notifyDataSetChanged();
            tabs.setVisibility(View.VISIBLE);
            // A single category, as onCreate sets up when it receives one, hides the strip.
            if (categories.size() == 1) {
                tabs.setVisibility(View.GONE);
            }




    }

    /**
     * Sets the adapter before setupTabs binds the strip, and applies the menu font to the
     * categoryHeader that setupViews looked up.
     */
    public void setupPager() {

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        Typeface customFont =Typeface.createFromAsset(self.getAssets(), "fonts/menutext.ttf");
        categoryHeader.setTypeface(customFont);


    }

    // Supplies one fragment per category; fragments are kept in a cache of three
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position. A miss calls create, so get builds the fragment for categories
         * at that index, and at most three are kept.
         */
        private FragmentCache fragmentCache = new FragmentCache(3);

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public Fragment getItem(int position) {
             return (Fragment) fragmentCache.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
                // Dropping the cached entry when the pager destroys a page makes the next getItem
                // for that position build a new fragment.
                fragmentCache.remove(position);
                super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Tab titles are the category names in upper case, using the default locale.
            return categories.get(position).name.toUpperCase();
        }

        private class FragmentCache extends LruCache {

            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            @Override
            protected Object create(Object key) {
                return createFragment((Integer) key);
            }

            protected Fragment createFragment(Integer key) {
                // Each fragment receives its own category along with the whole list.
                return CategoryFeedFragment.newInstance(categories.get(key), categories);
            }
        }
    }

    public void openBookmarks() {
        Intent myIntent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        this.startActivity(myIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        setContentView(R.layout.activity_custom_category);
        Bundle extras = getIntent().getExtras();
        // The category is read only when the extras carry the key; otherwise it stays null.
        if(extras != null && extras.containsKey("custom_cat_object")){
            category = (Category) extras.get("custom_cat_object");
        }
        if(category != null){
            // Clearing first leaves this category as the list's only entry.
            categoryList.clear();
            categoryList.add(category);
        }
        setupViews();
        setupPager();
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding items, so invalidateOptionsMenu from the page listener
        // rebuilds an empty menu.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        // The up arrow acts as back; any other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;

    }

    /**
     * Takes a View so it can serve as a layout click handler; it opens the bookmarks screen.
     */
    public void onSavedArticleTapped(View view){
        openBookmarks();
    }
}
