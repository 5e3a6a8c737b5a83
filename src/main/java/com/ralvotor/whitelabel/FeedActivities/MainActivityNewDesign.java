/*
 * Runs the main news screen. It loads the category menu from the network, or from a cached copy,
 * and builds either a side drawer or a row of top tabs. Each chosen category is shown as pages in
 * a ViewPager. onCreate picks the layout by menu style, then calls setupViews before
 * setupDrawerAndMenu, because the drawer toggle, progress bar, empty-state layout and pager
 * adapter all come from setupViews. setupPager and setupTabs run before the menu is parsed, so
 * that showCategory can reach pager and tabs. The categories list is shared by the drawer adapter,
 * click handlers, back navigation and toolbar buttons. displayedCategories is the list the pager
 * adapter reads for page count, titles and fragments.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amazonaws.AmazonClientException;
import com.astuetz.PagerSlidingTabStrip;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.endpoints.EndpointArn;
import com.ralvotor.whitelabel.awsPush.endpoints.PushClient;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.BreakingNewsSection;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.CategorySection2;
import com.ralvotor.whitelabel.config2.CategorySectionList;
import com.ralvotor.whitelabel.config2.HomeConfig;
import com.ralvotor.whitelabel.other.Textviews.MenuTextView;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Analytics;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.ConfigStore;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.weather.WeatherController;
import com.ralvotor.whitelabel.weather.WeatherDescription;
import com.ralvotor.whitelabel.weather.WeatherFetcher;
import com.ralvotor.whitelabel.weather.model.WeatherData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WeatherFetcher.WeatherCallback because every WeatherFetcher it creates gets this
 * activity as its callback, so temperature results arrive in onWeatherLoaded.
 */
public class MainActivityNewDesign extends BaseActivity implements WeatherFetcher.WeatherCallback {

    private final static String CLASS_NAME = MainActivityNewDesign.class.getSimpleName() ;
    /**
     * Assigned only in setupDrawerAndMenu when the menu style is not TopTabsPagerMenu.
     * In the tab style both stay unassigned, so each use in this class sits behind that same style
     * check or inside a handler that is only registered in drawer style.
     */
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    /**
     * Request code that onActivityResult matches for place-picker results; it differs from the
     * bookmark codes 1 and 2 and the weather code 111.
     */
    public static int PLACE_PICKER_REQUEST = 100;

    ProgressBar progressBar;
    /**
     * Stored by showCategory and handed back to it by refreshIfStale; every caller shown passes 1.
     */
    int selectionMode;
    Context context;
    RelativeLayout leftDrawer;
    /**
     * Two-slot array holding {group, child} of the last drawer tap, with child set to -1 when a
     * group itself was tapped; setupDrawerAndMenu starts it at {0, 1}. The same array object, not
     * a copy, is passed to each DrawerExpandableAdapter, so writes from the click handlers reach
     * whatever the adapter reads later.
     */
    int[] selectedPosition;
    Toolbar toolbar  ;
    RelativeLayout noInternetLayout;
    /**
     * Last category that showCategory actually displayed; it is set only when the category is
     * non-null and categories is non-empty. refreshIfStale re-shows it, onBackPressed inspects its
     * type and id, and setupTabs reads its color.
     */
    private Category selectedCategory;


    ImageView toolbarIcon;
    MenuTextView titleText;
    MenuTextView categoryHeader;
    private ActionBarDrawerToggle drawerToggle;
    private MenuItem weatherMenuItem;
    private MenuItem categoryMenuItem;

    /**
     * Color string for tab background and toolbar icons under one package name; onCreate seeds it
     * and the page-change listener replaces it with the current category's color.
     */
    String accentColor;


    PagerSlidingTabStrip tabs;
    ViewPager pager;
    FeedPagerAdapter pagerAdapter;
    /**
     * Top-level menu entries, each carrying its subcategories in posts. Beside server categories
     * it may hold generated entries with fixed ids "0" to "7", which the group click handler tells
     * apart by type, not by id.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Holds the toolbar title while the drawer is open, so onDrawerClosed can put it back.
     */
    String headerTitle = "";
    /**
     * Reset on every showCategory; shouldRefresh compares the current time against it.
     */
    long lastRefreshTime = System.currentTimeMillis();
    /**
     * Pages of the pager. It may be the same list object as categories (top tabs) or as a
     * category's posts, not a copy, so it must not be edited in place.
     */
    ArrayList<Category> displayedCategories = new ArrayList<>();

    private WeatherData weatherData;

    /**
     * Set once the home entry has been placed in a subcategory list, so later subcategories of the
     * first group don't add it again.
     */
    private boolean homeAdded;
    /**
     * Read from preferences with default true; cleared, and saved as false, after the brief
     * walkthrough has been shown once.
     */
    private boolean firstTimeBrief;
    private RelativeLayout adContainer;
    private Analytics bookmarkStore;
    private ArrayList<String> bookmarkIds = new ArrayList<>();


    /**
     * Builds the home entry with id "0", type "home" and an empty subcategory list; onBackPressed
     * treats type "home" as the top of navigation. For one package name it also carries a fixed
     * color, which setupTabs may apply.
     */
    private Category buildHomeCategory(HomeConfig config) {
        String defaultHomeCategoryId = "0";
        Category category = new Category(defaultHomeCategoryId, config.name, "home", config.icon, new ArrayList<Category>(), "");
        if (this.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            category.color = "#EE6100";
        }
        return category;
    }

    /**
     * Searches top-level entries in order, checking each entry and then its direct subcategories;
     * the first case-insensitive id match wins and null means no match. Example: with group "10"
     * holding "11" and "12", id "12" checks "10", "11", then returns "12". Levels below the
     * subcategories are not searched.
     */
    private Category findCategoryById(String id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id.equalsIgnoreCase(id))
                return categories.get(i);
            for (int j = 0; j < categories.get(i).posts.size(); j++) {
                if (categories.get(i).posts.get(j).id.equalsIgnoreCase(id))
                    return categories.get(i).posts.get(j);
            }
        }
        return null;
    }


    /**
     * Picasso target for the custom category icon. It is held in a field so that it stays
     * reachable until the bitmap arrives.
     */
    final Target iconTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            // categoryMenuItem was assigned in onCreateOptionsMenu before the load that fires this
            // callback started. Failure and preparation are ignored, leaving the icon that was set
            // there.
            categoryMenuItem.setIcon(background);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }


        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };


    /**
     * Copies the endpoint map's values into a list and registers, under "default", every endpoint
     * that has no token yet. An AmazonClientException is swallowed per endpoint, so one failed
     * registration doesn't stop the others; a null client does nothing.
     */
    private void ensureEndpointsEnabled(PushClient platformEndpoints) {
        if (platformEndpoints != null) {
            Collection values = platformEndpoints.getEndpoints().values();
            List endpointArns = new ArrayList(values);
            for (int i = 0; i < endpointArns.size(); i++) {
                EndpointArn endpointArn = (EndpointArn) endpointArns.get(i);
                if (endpointArn != null) {
                    try {
                        if (!endpointArn.hasToken()) {
                            platformEndpoints.registerEndpoint(endpointArn, "default");
                        }
                    } catch (AmazonClientException e) {
                    }
                }
            }
        }
    }

    /**
     * Rebuilds categories from the "data" array in this order: an optional top-level home entry,
     * the server groups, then (drawer style only) the enabled extras, with Bookmarks and Settings
     * always last. It then fills the drawer and shows the first entry, or the empty-state layout
     * when nothing was built.
     */
    private void parseMenu(JSONObject response) {
        progressBar.setVisibility(View.GONE);

        try {
            JSONArray jsonArray = response.getJSONArray("data");
            // Clearing first lets a later parse, from the network or from the cache, replace the
            // list instead of appending to it.
            categories.clear();
            HomeConfig homeConfig = null;
            try {
                homeConfig = AppConfig.initialize(context).design.home;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (homeConfig != null && homeConfig.enabled) {
                // When renderAsSubcategory is true, home is not added here; parseCategory inserts
                // it inside the first group's subcategory list instead.
                if (!homeConfig.renderAsSubcategory) {

                    Category category  = buildHomeCategory(homeConfig);
                    categories.add(category);


                }
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                parseCategory(jsonArray.getJSONObject(i), i);
            }

            // In top-tab style every entry in categories becomes a tab, so these screen-launching
            // extras are left out.
            if (!AppConfig.initialize(context).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {

                if (AppConfig.initialize(context).settings.features.notificationHub) {
                    Category notification = new Category("1", "Notifications", "Notifications", "", new ArrayList<Category>(), "");
                    categories.add(notification);
                }

                if (AppConfig.initialize(context).settings.features.horoscope) {
                    Category horoscope = new Category("7", "Today's Horoscope", "Today's Horoscope", "", new ArrayList<Category>(), "");
                    categories.add(horoscope);
                }

                if (AppConfig.initialize(context).settings.features.recentStories) {
                    Category recent = new Category("5", "Recent Stories", "Recent Stories", "", new ArrayList<Category>(), "");
                    categories.add(recent);
                }

                if (AppConfig.initialize(context).settings.features.weather) {
                    Category weather = new Category("6", "Weather", "Weather", "", new ArrayList<Category>(), "");
                    categories.add(weather);

                    try {
                        String placeId = Helper.getPrefString(context, WeatherController.class.getName(), "CITY");
                        // The fetcher is created only for its side effect: it reports to
                        // onWeatherLoaded, using the city place id that the weather screen saved
                        // in preferences.
                        new WeatherFetcher(context, this, placeId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (AppConfig.initialize(context).epaperEnabled) {
                    Category epaper = new Category("2", "E-Paper", "epaper", "", new ArrayList<Category>(), "");
                    categories.add(epaper);

                }
                Category bookmarks = new Category("3", "Bookmarks", "favorite", "", new ArrayList<Category>(), "");
                categories.add(bookmarks);
                Category setting = new Category("4", "Settings", "settings", "", new ArrayList<Category>(), "");
                categories.add(setting);


            }


            if (!AppConfig.initialize(context).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
                drawerList.setAdapter(new DrawerExpandableAdapter(context, categories, selectedPosition));

            }
            // An empty list shows the layout that offers saved articles; tapping it reaches
            // onSavedArticleTapped.
            if (categories.size() == 0) {
                noInternetLayout.setVisibility(View.VISIBLE);

            } else {
                // The first group is shown itself when it has no subcategories, or when
                // subcategoriesAsTabs turns its subcategories into tabs. Otherwise its first
                // subcategory is shown with a joined title; for example, "India" with first
                // subcategory "Politics" gives "India › Politics". Copies are built so the title
                // change never renames the entry in categories, although the posts list is shared.
                if (categories.get(0).posts.size() == 0 || AppConfig.initialize(context).design.menu.subcategoriesAsTabs) {
                    Category category = new Category(categories.get(0).id, categories.get(0).name, categories.get(0).type, categories.get(0).icon, categories.get(0).posts, categories.get(0).slug);
                    if (this.getPackageName().equalsIgnoreCase("com.thestatesman.news"))
                        category.color = "#EE6100";

                    showCategory(category, 1, false,false);
                } else {
                    String title = categories.get(0).name + " \u203a " + categories.get(0).posts.get(0).name;
                    Category subCategory = categories.get(0).posts.get(0);
                    Category category = new Category(subCategory.id, title, subCategory.type, subCategory.icon, subCategory.posts, subCategory.slug);
                    showCategory(category, 1, false,false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns one group object into a Category. Fields are read with optString and optBoolean, so
     * missing keys give an empty string or false, and a missing "is_visible" hides the entry.
     * Hidden subcategories are skipped and a hidden group is dropped whole. The index i marks the
     * first group in the response, where home may be inserted.
     */
    private  void parseCategory(JSONObject categoryJson,  int i)throws JSONException {
        HomeConfig homeConfig = null;
        try {
            homeConfig = AppConfig.initialize(context).design.home;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String id = categoryJson.optString("category_id");
        String name = categoryJson.optString("name");
        String icon = categoryJson.optString("category_icon");
        String type = categoryJson.optString("category_type");
        boolean isVisible = categoryJson.optBoolean("is_visible");
        String slug = "";
        try {
            slug = categoryJson.optString("webpage_link");
        } catch (Exception e) {

        }
        JSONArray subCategories = categoryJson.optJSONArray("sub_category");
        ArrayList<Category> subList = new ArrayList<>();
        for (int k = 0; subCategories != null && k < subCategories.length(); k++) {
            JSONObject obj = subCategories.getJSONObject(k);
            String subId = obj.optString("category_id");
            String subName = obj.optString("name");
            String subIcon = obj.optString("category_icon");
            String subType = obj.optString("category_type");
            boolean subVisible = obj.optBoolean("is_visible");
            String subSlug="";
            try{
                subSlug = obj.optString("webpage_link");
            } catch (Exception e) {

            }
            // Subcategories are created with null posts, so nesting below this level is not kept.
            Category category = new Category(subId, subName, subType, subIcon, null, subSlug);
            if (subVisible) {

                // Home goes in once, ahead of the first group's subcategories
                if (homeConfig != null && homeConfig.enabled && i==0 && !homeAdded) {
                    if (homeConfig.renderAsSubcategory) {
                        Category homeCategory = buildHomeCategory(homeConfig);
                        subList.add(homeCategory);
                        homeAdded = true;
                    }
                }

                subList.add(category);
            }
        }
        Category category = new Category(id, name, type, icon, subList, slug);
        if (isVisible) {
            categories.add(category);
        }
    }


    /**
     * Initializes the push manager, then re-registers endpoints that lack a token. Any failure is
     * logged so startup continues without push.
     */
    private void initPush() {
        PushManager.initialize(this);
        PushClient platformEndpoints;
        platformEndpoints = PushManager.getInstance().getPlatformEndpoints();
        try {
            ensureEndpointsEnabled(platformEndpoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackScreen() {

        try {
            AnalyticsTracker.trackScreen("Home Page", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and applies colors from AppConfig; it needs setContentView to have run. It also
     * creates pagerAdapter, which setupPager attaches later.
     */
    private void setupViews() {

        firstTimeBrief  = Helper.getPrefBool(context, MainActivityNewDesign.class.getName(),"first_time_brief",true);
        // App background
        RelativeLayout appBackground = (RelativeLayout) findViewById(R.id.appBackground);
        pagerAdapter = new FeedPagerAdapter(getSupportFragmentManager());

        appBackground.setBackgroundColor(Color.parseColor(AppConfig.getInstance().design.appBackgroundColor));

        // Toolbar Icon
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        String imageLink = AppConfig.initialize(this).bannerLogo;
        if (null != imageLink && !TextUtils.isEmpty(imageLink))
            Picasso.with(this).load(imageLink).placeholder(R.drawable.splash_text).into(toolbarIcon);
        // The logo starts hidden; showCategory decides later whether it appears.
        toolbarIcon.setVisibility(View.INVISIBLE);
        titleText = (MenuTextView) findViewById(R.id.titleText);
        categoryHeader = (MenuTextView) findViewById(R.id.categoryHeaderIfLogoUsed);
        categoryHeader.setBackgroundColor(Color.parseColor(AppConfig.initialize(context).design.toolbar.backgroundColor));
        titleText.setTextColor(Color.parseColor(AppConfig.initialize(this).design.toolbar.textColor));
        categoryHeader.setTextColor(Color.parseColor(AppConfig.initialize(this).design.toolbar.textColor));


        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setActionBarColor(this);
        getSupportActionBar().setTitle("");


        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha).mutate();
        upArrow.setColorFilter(Color.parseColor(AppConfig.initialize(this).design.toolbar.iconColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // No internet layout
        noInternetLayout = (RelativeLayout) findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);

        // Progressbar
        progressBar = (ProgressBar) findViewById(R.id.pw_spinner);

        selectionMode = 1;


        // Chooses the light theme only for a white toolbar; the match ignores case, so "#ffffff"
        // also counts, while the short form "#FFF" does not.
        if (AppConfig.initialize(this).design.toolbar.backgroundColor.equalsIgnoreCase("#FFFFFF"))
            this.setTheme(R.style.AppThemeLight);
        else
            this.setTheme(R.style.AppThemeDark);


        adContainer = (RelativeLayout) findViewById(R.id.adrelativeLayout);
    }

    // Link pager to tabs
    private void setupTabs() {

        // Tabs
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        Typeface myTypeface=Typeface.createFromAsset(context.getAssets(), "fonts/menutext.ttf");
        tabs.setTypeface(myTypeface, Typeface.NORMAL);
        tabs.setViewPager(pager);
        tabs.setBackgroundColor(Color.parseColor(AppConfig.initialize(context).design.menu.tabBackgroundColor));
        // The color calls below overwrite one another in order. For one package name the final
        // state is: background accentColor, and text and indicator white, because the block at the
        // end reapplies white after the config indicator color.
        if(context.getPackageName().equalsIgnoreCase("com.thestatesman.news")&&selectedCategory!=null){
            tabs.setBackgroundColor(Color.parseColor(selectedCategory.color));
        }
        tabs.setTextColor(Color.parseColor(AppConfig.initialize(context).design.menu.tabTextColor));
        if (context.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabs.setTextColor(Color.WHITE);
            tabs.setIndicatorColor(Color.WHITE);
        }
        tabs.setIndicatorColor(Color.parseColor(AppConfig.initialize(this).design.menu.tabIndicatorColor));
        if (this.getPackageName().equalsIgnoreCase("com.thestatesman.news"))
            tabs.setBackgroundColor(Color.parseColor(accentColor));
        int appTextSize;
        String menuStyle = AppConfig.initialize(context).design.menu.style;
        // Top tabs use the tab text size, and drawer style uses the drawer's text size for the
        // tabs that subcategoriesAsTabs produces.
        if (menuStyle != null && !TextUtils.isEmpty(menuStyle) && menuStyle.equalsIgnoreCase("TopTabsPagerMenu"))
            appTextSize = AppConfig.initialize(this).design.menu.tabTextSize;
        else
            appTextSize = AppConfig.initialize(this).design.menu.drawer.textSize;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The size is scaled before the cast. For example, size 14 at scaledDensity 2.625 gives
        // 36.75, truncated to 36.
        tabs.setTextSize((int) (appTextSize * metrics.scaledDensity));

        if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            tabs.setTextColor(Color.WHITE);
            tabs.setIndicatorColor(Color.WHITE);
        }

        // Sends a screen event named after the page that was selected. For one package name it
        // takes that page's color from displayedCategories at the same index. invalidateOptionsMenu then
        // lets onCreateOptionsMenu re-tint the icons with the new accentColor.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                try {
                    AnalyticsTracker.trackScreen("Category List category name = " + displayedCategories.get(position).name, MainActivityNewDesign.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
                    accentColor = displayedCategories.get(position).color;
                    tabs.setBackgroundColor(Color.parseColor(accentColor));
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

    }

    /**
     * True once more than 300000 ms (five minutes) have passed since the last showCategory. For
     * example, 299999 ms gives false, exactly 300000 gives false because the comparison is strict,
     * and 300001 gives true.
     */
    private boolean shouldRefresh() {
        try {
            return (System.currentTimeMillis() - lastRefreshTime > 300000);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Empties the ad container before adding again, so calls from onResume and
     * onConfigurationChanged don't stack ads.
     */
    private void loadAds() {
        LinearLayout generalAd = (LinearLayout) findViewById(R.id.adrelativeLayout).findViewById(R.id.linearLayout);
        generalAd.removeAllViews();
        Helper.setAdWithFlag(generalAd, this,false);
    }

    /**
     * Whether the strip loads is decided by the breakingNews feature flag. It is rebuilt on every
     * resume and on each "breaking_news" broadcast, and any exception is only logged.
     */
    private void loadBreakingNews() {
        try {
            SharedPreferences settings = context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
            boolean isBreakingNewsEnable = false;
            if (settings != null)
                isBreakingNewsEnable = settings.getBoolean("IS_BREAKING_NEWS_ENABLE", false);
            if (AppConfig.initialize(this).settings.features.breakingNews) {
                LinearLayout breakingNews = (LinearLayout) findViewById(R.id.breakingnewsrelativeLayout).findViewById(R.id.linearLayout);
                BreakingNewsSection breakingNewsView = new BreakingNewsSection(this, breakingNews);
                breakingNewsView.load();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses request code 111, which onActivityResult handles by reloading the saved city. Weather
     * data is attached only once a fetch has produced a city name.
     */
    private void openWeather() {
        Intent intent = new Intent(context, WeatherDescription.class);
        if (weatherData!=null && weatherData.getCityName()!=null)
            intent.putExtra("weatherData", weatherData);
        startActivityForResult(intent, 111);
    }

    private void openSearch() {
        Intent intent = new Intent(getBaseContext(), SearchActivity.class);
        startActivity(intent);
    }

    private void openAuthors() {
        Intent intent = new Intent(getBaseContext(), AuthorListActivity.class);
        startActivity(intent);
    }

    /**
     * Finishes this screen and starts the package's launch intent with CLEAR_TOP. It is reachable
     * only through the refresh_app item, which onCreateOptionsMenu shows for a single package
     * name.
     */
    private void restartApp() {
        finish();
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The tapped view's tag must be a FeedPost. In top-tab style the pager jumps to the tab whose
     * id matches the post's category, and page index equals position in categories there. In
     * drawer style the category, which may be a subcategory, is found by id and a copy is shown.
     */
    public void CategoryButtonTapped(View view) {
        FeedPost post = (FeedPost) view.getTag();
        if (AppConfig.initialize(this).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
            for (int i = 0; i < categories.size(); i++) {
                if (post.categoryId.equalsIgnoreCase(categories.get(i).id)) {
                    pager.setCurrentItem(i);
                }
            }
        } else {
            Category category = findCategoryById(post.categoryId);
            if (category == null)
                return;
            Category category1 = new Category(category.id, category.name, category.type, category.icon, category.posts, category.slug);
            showCategory(category1, 1, false,false);
        }
    }


    /**
     * Attaches the adapter created in setupViews and sets the header font from the app's assets.
     */
    public void setupPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        Typeface myTypeface=Typeface.createFromAsset(context.getAssets(), "fonts/menutext.ttf");
        categoryHeader.setTypeface(myTypeface);
    }



    /**
     * slug holds the category's "webpage_link", as filled in by parseCategory, and the name
     * becomes the page header.
     */
    public void openWebPage(Category category) {
        Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
        intent.putExtra("url", category.slug);
        intent.putExtra("header", category.name);
        startActivity(intent);
    }


    /**
     * Chooses the pages and toolbar title for a category. Drawer style without subcategoriesAsTabs
     * shows one page. With subcategoriesAsTabs, the subcategories become tabs unless startPager0
     * is set or there are fewer than two subcategories. Top-tab style shows every top-level entry.
     * A single page always hides the tabs. The refresh timer restarts on every call.
     */
    public void showCategory(Category category,int selectionmode,Boolean brief, boolean startPager0) {

        lastRefreshTime = System.currentTimeMillis();
        if (!AppConfig.initialize(this).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
            if (!AppConfig.initialize(this).design.menu.subcategoriesAsTabs) {
                displayedCategories = new ArrayList<>();
                pagerAdapter.notifyDataSetChanged();
                displayedCategories.add(category);
                tabs.setVisibility(View.GONE);
            } else {


                if(!startPager0) {
                    displayedCategories = new ArrayList<>();
                    pagerAdapter.notifyDataSetChanged();
                    displayedCategories = category.posts ;
                    if(displayedCategories==null){
                        displayedCategories = new ArrayList<Category>();
                    }
                    // A category with zero or one subcategory becomes a single page of itself; for
                    // example, "Sports" holding only "Cricket" shows one "Sports" page.
                    if (category.posts==null || category.posts.size()<=1){
                        displayedCategories = new ArrayList<Category>();
                        pagerAdapter.notifyDataSetChanged();
                        displayedCategories.add(category);
                        tabs.setVisibility(View.GONE);
                    }
                    else {
                        tabs.setVisibility(View.VISIBLE);
                        tabs.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    }

                }
                else {
                    displayedCategories = new ArrayList<>();
                    pagerAdapter.notifyDataSetChanged();
                    displayedCategories.add(category);
                    tabs.setVisibility(View.GONE);
                }
            }
        } else {
            // Every top-level entry becomes a page, and the up arrow is turned off because there
            // is no drawer to open.
            displayedCategories = categories;
            tabs.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            tabs.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

        if (displayedCategories.size() == 1)
            tabs.setVisibility(View.GONE);
        // Detaching and then reattaching the same adapter makes the pager rebuild its pages from
        // the new displayedCategories, instead of keeping the old ones.
        pager.setAdapter(null);
        pager.setAdapter(pagerAdapter);
        tabs.notifyDataSetChanged();
        selectionMode = selectionmode;

        toolbarIcon.setVisibility(View.INVISIBLE);
        // Pages are already rebuilt by this point; returning here keeps the previous
        // selectedCategory and title.
        if (category == null || categories.size() == 0) {
            return;
        }

        selectedCategory = category;

        toolbarIcon.setVisibility(View.INVISIBLE);
        // In logo mode the title text is cleared. The separate header shows the name only when the
        // category has no subcategories, since tabs carry the names otherwise.
        if (AppConfig.initialize(this).design.toolbar.showLogo || AppConfig.initialize(this).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
            toolbarIcon.setVisibility(View.VISIBLE);
            titleText.setText("");
            if (AppConfig.initialize(this).design.toolbar.showLogo) {
                if (category.posts == null || category.posts.size() <= 0) {
                    categoryHeader.setText(category.name);
                    categoryHeader.setVisibility(View.VISIBLE);
                } else {
                    categoryHeader.setText("");
                    categoryHeader.setVisibility(View.GONE);
                }
            }
        } else {
            toolbarIcon.setVisibility(View.INVISIBLE);


            // Top tabs and plain drawer style always set the name. Drawer style with
            // subcategoriesAsTabs sets it only when startPager0 is false, and leaves the old title
            // in place otherwise.
            if (AppConfig.initialize(this).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu"))
                titleText.setText(category.name);
            else if (!startPager0 && AppConfig.initialize(this).design.menu.subcategoriesAsTabs)
                titleText.setText(category.name);
            else if (!AppConfig.initialize(this).design.menu.subcategoriesAsTabs)
                titleText.setText(category.name);
        }

        // Saved so that onDrawerClosed can restore this title after the drawer has cleared it.
        headerTitle = titleText.getText().toString();
    }


    public void onSavedArticleTapped(View view) {
        openBookmarks();
    }


    @Override
    public void onWeatherLoaded(WeatherData weather) {
        try {
            // Kept so openWeather can pass it to the weather screen; the menu item's title becomes
            // the temperature.
            weatherData = weather;
            if (weatherMenuItem != null && weather != null) {
                weatherMenuItem.setTitle("" + weather.getTemp());
            } else {
                weatherMenuItem.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the drawer (drawer style only), the pager and the tabs, then loads the menu. If
     * categories is empty and the network is up, it fetches Helper.getAppUrl and caches a response
     * whose status is true under "menu" in the "AppConfig" store. On a request error or when
     * offline, it parses that cached copy. If categories is already filled, no request is made.
     */
    public void setupDrawerAndMenu() {
        selectedPosition=new int[2];
        selectedPosition[0]=0;
        selectedPosition[1]=1;
        if (!AppConfig.initialize(this).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {

            // DrawerLayout
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


            // DrawerList
            drawerList = (ExpandableListView) findViewById(R.id.left_drawer_list);

            leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
            drawerList.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).design.menu.drawerBackgroundColor));
            leftDrawer.setBackgroundColor(Color.parseColor(AppConfig.initialize(this).design.menu.drawerBackgroundColor));
            drawerList.setGroupIndicator(null);
            drawerList.setOnGroupClickListener(new GroupClickHandler());


            drawerList.setOnChildClickListener(new ChildClickHandler());


            // onCreateOptionsMenu returns an empty menu while the drawer is open, so both
            // callbacks invalidate the menu to hide or restore the toolbar actions. Opening
            // stashes the title and shows the logo; closing restores the title, or the logo in
            // logo mode.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                    toolbarIcon.setVisibility(View.INVISIBLE);
                    titleText.setText(headerTitle);
                    if (AppConfig.initialize(context).design.toolbar.showLogo || AppConfig.initialize(context).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
                        toolbarIcon.setVisibility(View.VISIBLE);
                        titleText.setText("");
                    }
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    headerTitle = titleText.getText().toString();
                    titleText.setText("");
                    toolbarIcon.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu();
                }
            };
            drawerLayout.setDrawerListener(drawerToggle);

        }
        setupPager();
        setupTabs();


        if (categories.size() == 0) {
            String url = Helper.getAppUrl(this);
            noInternetLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (AppConfig.initialize(this).isNetworkAvailable()) {
                NetworkManager.getInstance(context).requestJson(url, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (response != null) {
                            ConfigStore menu = ConfigStore.open(context, "AppConfig");
                            // The response is cached and parsed only when "status" is true, and
                            // any exception while parsing shows the empty-state layout.
                            try {
                                if (response.getBoolean("status")) {
                                    menu.putString("menu", response.toString());
                                    menu.commit();
                                    parseMenu(response);
                                }
                            } catch (Exception e) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // On a request error, the last cached menu is used when one exists.
                        ConfigStore menu = ConfigStore.open(context, "AppConfig");
                        String defaultMenuValue = "";
                        String menuData = menu.getString("menu", defaultMenuValue);
                        if (menuData != null && !TextUtils.isEmpty(menuData)) {
                            try {
                                parseMenu(new JSONObject(menuData));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                // Offline: the last cached menu is used when one exists.
                ConfigStore menu = ConfigStore.open(context, "AppConfig");
                String defaultMenuValue = "";
                String menuData = menu.getString("menu", defaultMenuValue);
                if (menuData != null && !TextUtils.isEmpty(menuData)) {
                    try {
                        parseMenu(new JSONObject(menuData));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // categories already holds entries here, so the drawer adapter is reattached and the
            // first group, or its first subcategory, is shown as in parseMenu.
            if (!AppConfig.initialize(context).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
                drawerList.setAdapter(new DrawerExpandableAdapter(context, categories, selectedPosition));
            }
            if (categories.get(0).posts.size() == 0) {
                showCategory(new Category(categories.get(0).id, categories.get(0).name, categories.get(0).type, categories.get(0).icon, categories.get(0).posts, categories.get(0).slug), 1, false,false);
            } else {
                String title = categories.get(0).name + " \u203a " + categories.get(0).posts.get(0).name;
                Category subCategory = categories.get(0).posts.get(0);
                Category category = new Category(subCategory.id, title, subCategory.type, subCategory.icon, subCategory.posts, subCategory.slug);
                showCategory(category, 1, false,false);

            }
        }

    }

    /**
     * Serves one page per entry of displayedCategories. Fragments come from a FragmentCache sized
     * 3, and the primary page decides whether the ad bar is visible.
     */
    private class FeedPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment primaryFragment;
        private final FragmentCache fragmentCache = new FragmentCache(3);

        public FeedPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Looks up the category id in design.sections.categoryIds and uses the section at the same
         * index, so both lists must stay parallel. A "brief" layout (case ignored) gives a
         * BriefFragment; any other non-empty layout, no match, or an exception gives a
         * CategoryFeedFragment. Example: ids ["12","40"] with sections [A,B] and category "40"
         * gives index 1, so section B is used.
         */
        private Fragment createFragment(Integer position) {
            Fragment fragment;
            try {
                String categoryId = displayedCategories.get(position).id;
                CategorySectionList sectionList;
                try {
                    sectionList = AppConfig.initialize(context).design.sections;
                } catch (Exception e) {
                    e.printStackTrace();
                    sectionList = null;
                }
                ArrayList<String> sectionIds = sectionList.categoryIds;
                if (sectionList != null && sectionList.enabled && sectionIds.size() > 0 && sectionIds.contains(categoryId)) {
                    int index = sectionIds.indexOf(categoryId);
                    if (sectionList.sections != null && sectionList.sections.size() > 0) {
                        CategorySection2 section = sectionList.sections.get(index);
                        String layoutType = section.layout.type;
                        if (layoutType != null && !TextUtils.isEmpty(layoutType)) {
                            return layoutType.equalsIgnoreCase("brief")
                                    ? BriefFragment.newInstance(displayedCategories.get(position.intValue()), displayedCategories, section)
                                    : CategoryFeedFragment.newInstance(displayedCategories.get(position.intValue()), displayedCategories);
                        }
                    }
                }
                fragment = CategoryFeedFragment.newInstance(displayedCategories.get(position.intValue()), displayedCategories);
            } catch (Exception e) {
                e.printStackTrace();
                fragment = CategoryFeedFragment.newInstance(displayedCategories.get(position.intValue()), displayedCategories);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are taken from fragmentCache; its create method builds missing ones through
            // createFragment.
            return (Fragment) fragmentCache.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cached entry for this position is removed before the base handling runs, so it
            // is not reused after the page is torn down.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Page count follows displayedCategories, so the list must be replaced before the
            // pager is reattached in showCategory.
            return displayedCategories.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            try {
                if (getPrimaryFragment() != object) {
                    // A BriefFragment on the primary page hides the ad bar. The first time one
                    // appears, the walkthrough activity opens and the flag is saved, so it shows
                    // only once across launches.
                    primaryFragment = (Fragment) object;
                }
                // Brief layout hides the ad bar and shows its walkthrough once
                if (primaryFragment != null && primaryFragment instanceof BriefFragment) {
                    adContainer.setVisibility(View.GONE);
                    if (firstTimeBrief) {
                        startActivity(new Intent(context, TripToBriefLayoutActivity.class));
                        firstTimeBrief = false;
                        Helper.putBoolPref(context, MainActivityNewDesign.class.getName(), "first_time_brief", false);
                    }
                } else {
                    adContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the category names in upper case.
            return displayedCategories.get(position).name.toUpperCase();
        }

        public Fragment getPrimaryFragment() {
            return primaryFragment;
        }

        /**
         * Passes 3 as the size to its base class; create casts the key to Integer and builds the
         * fragment through the outer adapter.
         */
        private class FragmentCache extends android.support.v4.util.LruCache {
            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            protected Fragment createFragment(Integer position) {
                return FeedPagerAdapter.this.createFragment(position);
            }

            @Override
            protected Object create(Object key) {
                return createFragment((Integer) key);
            }
        }
    }

    private class ChildClickHandler implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            selectionMode = 1;
            selectedPosition[0]=groupPosition;
            selectedPosition[1]=childPosition;
            drawerLayout.closeDrawer(leftDrawer);
            Category category = new Category(categories.get(groupPosition).posts.get(childPosition).id, categories.get(groupPosition).posts.get(childPosition).name, categories.get(groupPosition).posts.get(childPosition).type, categories.get(groupPosition).posts.get(childPosition).icon, categories.get(groupPosition).posts.get(childPosition).posts, categories.get(groupPosition).posts.get(childPosition).slug);
            category.name = categories.get(groupPosition).name + " \u203a " + category.name;
            if (category.type.equalsIgnoreCase("webpage") || category.type.equalsIgnoreCase("weblink") || category.type.equalsIgnoreCase("link") || category.type.equalsIgnoreCase("url")) {
                openWebPage(category);
            } else {
                showCategory(category, 1,false,false);
            }
            return false;
        }
    }

    private class GroupClickHandler implements ExpandableListView.OnGroupClickListener {

        /**
         * Acts only when subcategoriesAsTabs is set or the group's expand icon isn't shown;
         * otherwise returning false lets the list expand or collapse the group. Generated entries
         * are dispatched by type to their screens. Group 0 is always shown in the pager, even when
         * its type is a web link, and later groups of web types open the web view.
         */
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {

            selectedPosition[0]=groupPosition;
            selectedPosition[1]=-1;
            ImageView rightExpandableImageView = (ImageView) v.findViewById(R.id.iconExpandCollapse);
            if (AppConfig.initialize(context).design.menu.subcategoriesAsTabs || !rightExpandableImageView.isShown()) {
                Category category = new Category(categories.get(groupPosition).id, categories.get(groupPosition).name, categories.get(groupPosition).type, categories.get(groupPosition).icon, categories.get(groupPosition).posts, categories.get(groupPosition).slug);
                drawerLayout.closeDrawer(leftDrawer);
                selectionMode = 1;
                if (category.type.equalsIgnoreCase("Notifications")) {
                    startActivity(new Intent(MainActivityNewDesign.this, NotificationHubActivity.class));
                } else if (category.type.equalsIgnoreCase("Recent Stories")) {
                    startActivity(new Intent(MainActivityNewDesign.this, RecentReadStoryActivity.class));
                } else if (category.type.equalsIgnoreCase("Today's Horoscope")) {
                    startActivity(new Intent(MainActivityNewDesign.this, HoroscopeDetailsActivity.class));

                } else if (category.type.equalsIgnoreCase("Weather")) {
                    openWeather();
                } else if (category.type.equalsIgnoreCase("epaper")) {
                    openEpaper();
                } else if (category.type.equalsIgnoreCase("favorite")) {
                    openBookmarks();
                } else if (category.type.equalsIgnoreCase("settings")) {
                    openSettings();
                } else if (groupPosition == 0) {
                    showCategory(category, 1,false,false);
                    drawerList.setItemChecked(groupPosition, true);
                } else {
                    if (category.type.equalsIgnoreCase("webpage")||category.type.equalsIgnoreCase("weblink") || category.type.equalsIgnoreCase("link") || category.type.equalsIgnoreCase("url")) {
                        openWebPage(category);
                    } else {
                        showCategory(category, 1,false,false);
                        drawerList.setItemChecked(groupPosition, true);
                    }
                }
            }
            return false;
        }
    }

    /**
     * The same jump as CategoryButtonTapped, but for a Category the caller already has: top tabs
     * move to the matching index, and drawer style shows it directly.
     */
    public void selectCategory(Category category) {

            if (AppConfig.initialize(this).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
                for (int i = 0; i < categories.size(); i++) {
                    if (category.id.equalsIgnoreCase(categories.get(i).id)) {
                        pager.setCurrentItem(i);
                    }
                }
            } else {
                showCategory(category, 1,false,false);
            }


    }

    /**
     * Drawer style only: after five minutes, re-showing selectedCategory rebuilds the pages so the
     * feeds reload. Exceptions are ignored.
     */
    public void refreshIfStale() {
        try {
            if (!AppConfig.initialize(this).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu") && shouldRefresh()) {
                showCategory(selectedCategory, selectionMode,false,false);
            }
        } catch (Exception e) {
        }
    }

    public void openEpaper() {
        // drawerLayout is assigned only in drawer style, hence the guard.
        if (!AppConfig.initialize(context).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
            drawerLayout.closeDrawer(leftDrawer);
        }
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
    }

    /**
     * Request code 1; its result refreshes the current page when that page is a BriefFragment.
     */
    public void openBookmarks() {
        Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivityForResult(intent, 1);
    }

    public void openSettings() {
        Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Each case casts the current page to one fragment type inside its own try. A page of the
     * other type fails the cast, the exception is swallowed, and only the matching update runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 2 with data reloads the bookmark ids and pushes them to the current feed page, or
        // refreshes a brief page instead.
        if (requestCode == 2) {
            if (data != null) {
                bookmarkStore = Analytics.getInstance(this);
                bookmarkIds.clear();
                bookmarkIds = bookmarkStore.getReadIds(this);
                try {
                    CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(pager.getCurrentItem());
                    fragment.updateSavedIds(bookmarkIds);
                } catch (Exception e) {
                }
                try {
                    BriefFragment fragment = (BriefFragment) pagerAdapter.getItem(pager.getCurrentItem());
                    fragment.reload();
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 1) {
            try {
                BriefFragment fragment = (BriefFragment) pagerAdapter.getItem(pager.getCurrentItem());
                fragment.reload();
            } catch (Exception e) {
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The picked place's name is saved as the weather city (read by the home weather
                // card) and goes to the current feed page. Weather is refetched only when the
                // weather item exists, that is, when both weather flags are on.
                String placeId = com.google.android.gms.location.places.ui.PlaceAutocomplete.getPlace(this, data).getName().toString();
                Helper.putStringPref(context, WeatherController.class.getName(), "CITY", placeId);
                try {
                    CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(pager.getCurrentItem());
                    fragment.onCityChanged(placeId);
                    if (weatherMenuItem != null) {
                        new WeatherFetcher(context, this, placeId);
                    }
                } catch (Exception e) {
                }
            } else if (resultCode == com.google.android.gms.location.places.ui.PlaceAutocomplete.RESULT_ERROR) {
                com.google.android.gms.location.places.ui.PlaceAutocomplete.getStatus(this, data);
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK) {
            // The weather screen saved the new city in preferences, so it is read back from there
            // rather than from the result intent.
            String placeId = Helper.getPrefString(context, WeatherController.class.getName(), "CITY");
            try {
                CategoryFeedFragment fragment = (CategoryFeedFragment) pagerAdapter.getItem(pager.getCurrentItem());
                fragment.onCityChanged(placeId);
                if (weatherMenuItem != null && weatherData!=null) {
                    new WeatherFetcher(context, this, placeId);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * From home, the app exits, going through a confirmation when showBanner is set. From any
     * other category, back returns to the first top-level entry unless it is already shown, in
     * which case it exits the same way. With no categories, default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (selectedCategory == null) {
            super.onBackPressed();
            return;
        }
        try {
            if (selectedCategory.type.equalsIgnoreCase("home")) {
                if (AppConfig.initialize(this).showBanner) {
                    Helper.confirmExit(MainActivityNewDesign.this);
                } else {
                    super.onBackPressed();
                }

            } else {
                if (categories.size() > 0) {
                    if (!categories.get(0).id.equals(selectedCategory.id)) {
                        showCategory(new Category(categories.get(0).id, categories.get(0).name, categories.get(0).type, categories.get(0).icon, categories.get(0).posts, categories.get(0).slug), 1, false,false);
                    } else {
                        if (AppConfig.initialize(this).showBanner) {
                            Helper.confirmExit(MainActivityNewDesign.this);
                        } else {
                            super.onBackPressed();
                        }
                    }
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config){
        super.onConfigurationChanged(config);
        // Ads are rebuilt so they fit the new configuration.
        loadAds();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumedBefore=false ;
        // Seeded before the menu and tabs read it.
        accentColor = "#EE6100";
        context = this;

        try {
            // Push starts only when a platform application ARN is set and
            // Helper.isNotRalvotorPackage passes; a failure is logged and the screen still loads.
            if (PushConfig.androidArn != null && !TextUtils.isEmpty(PushConfig.androidArn) && Helper.isNotRalvotorPackage(getApplicationContext()))
                initPush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            if (AppConfig.initialize(this).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
                setContentView(R.layout.activity_main_tabs_menu);
            } else {
                setContentView(R.layout.activity_main_new_design);
            }

        } catch (Exception e) {

            // Any exception while reading the menu style falls back to the drawer layout.
            setContentView(R.layout.activity_main_new_design);

        }

        // Trackscreen
        trackScreen();

        // setupViews must come first: setupDrawerAndMenu uses the toolbar, progress bar,
        // empty-state layout and pager adapter that it creates.
        setupViews();
        setupDrawerAndMenu();
        Helper.showUpdateDialog(context);

    }

    /**
     * Called again whenever the menu is invalidated (drawer open or close, page change), so icons,
     * visibility and the weather fetch are all redone each time. An open drawer yields an empty
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (!AppConfig.initialize(context).design.menu.style.equalsIgnoreCase("TopTabsPagerMenu")) {
            boolean drawerOpen = drawerLayout.isDrawerOpen(leftDrawer);
            if (drawerOpen) {
                return true;
            }
        }


        getMenuInflater().inflate(R.menu.menu_main_new_design_activity, menu);

        Drawable epaperIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_newspaper_o).color(Color.parseColor(AppConfig.initialize(this).design.toolbar.iconColor)).actionBarSize();
        Drawable searchIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_search).color(Color.parseColor(AppConfig.initialize(this).design.toolbar.iconColor)).actionBarSize();
        Drawable categoryIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_hacker_news).color(Color.parseColor(AppConfig.initialize(this).design.toolbar.iconColor)).actionBarSize();
        Drawable horoscopeIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_sun_o).color(Color.parseColor(AppConfig.initialize(this).design.toolbar.iconColor)).actionBarSize();
        Drawable notificationIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_bell).color(Color.parseColor(AppConfig.initialize(this).design.toolbar.iconColor)).actionBarSize();

        // Two package names use a bundled drawable for the e-paper icon; the overload that takes a
        // theme is used only from API 21.
        if (getPackageName().equalsIgnoreCase("com.ibee.namasthetelangana") || getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.navodayatimes")) {
            if (Build.VERSION.SDK_INT >= 21) {
                epaperIcon = getResources().getDrawable(R.drawable.epaper, context.getTheme());
            } else {
                epaperIcon = getResources().getDrawable(R.drawable.epaper);
            }
        }
        // One package name tints the e-paper and search icons with accentColor, which the
        // page-change listener updates.
        if (this.getPackageName().equalsIgnoreCase("com.thestatesman.news")) {
            epaperIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_newspaper_o).color(Color.parseColor(accentColor)).actionBarSize();
            searchIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_search).color(Color.parseColor(accentColor)).actionBarSize();
        }

        menu.findItem(R.id.action_epaper).setIcon(epaperIcon);
        menu.findItem(R.id.action_notification).setIcon(notificationIcon);
        menu.findItem(R.id.action_search).setIcon(searchIcon);
        menu.findItem(R.id.action_horoscope).setIcon(horoscopeIcon);



        categoryMenuItem = menu.findItem(R.id.action_category);
        categoryMenuItem.setIcon(categoryIcon);

        String url = AppConfig.getInstance().design.toolbar.categoryIconUrl;
        // Null, empty or "default" keeps the built-in icon. Otherwise Picasso loads the URL into
        // iconTarget, using the built-in icon as both placeholder and error image.
        if (url == null || TextUtils.isEmpty(url) || url.equalsIgnoreCase("default")) {
            categoryMenuItem.setIcon(categoryIcon);
        } else {
            try {
                String imageLink = url;
                if (null != imageLink && !TextUtils.isEmpty(imageLink))
                    Picasso.with(context).load(imageLink).placeholder(categoryIcon).error(categoryIcon).into(iconTarget);
            } catch (Exception e) {
                categoryMenuItem.setIcon(categoryIcon);
                e.printStackTrace();
            }

        }


        try {
            if (!AppConfig.initialize(this).settings.features.search) {
                menu.findItem(R.id.action_search).setVisible(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!AppConfig.initialize(this).settings.features.authors) {
                menu.findItem(R.id.action_authors).setVisible(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!AppConfig.initialize(this).design.toolbar.showEpaper) {
            menu.findItem(R.id.action_epaper).setVisible(false);
        }

        if (!AppConfig.initialize(this).design.toolbar.showLiveTv) {
            menu.findItem(R.id.action_live_tv).setVisible(false);

        } else {
            menu.findItem(R.id.action_live_tv).setVisible(true);
        }

        if (AppConfig.initialize(this).design.toolbar.showHoroscope) {
            menu.findItem(R.id.action_horoscope).setVisible(true);
        } else {
            menu.findItem(R.id.action_horoscope).setVisible(false);
        }
        // The restart item appears only for one test package name.
        if (getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test")) {
            menu.findItem(R.id.refresh_app).setVisible(true);
        } else {
            menu.findItem(R.id.refresh_app).setVisible(false);
        }
        if (!AppConfig.initialize(this).design.toolbar.showCategoryButton) {
            menu.findItem(R.id.action_category).setVisible(false);
        } else {
            menu.findItem(R.id.action_category).setVisible(true);
        }
        if (!AppConfig.initialize(this).design.toolbar.showNotification) {
            menu.findItem(R.id.action_notification).setVisible(false);
        } else {
            menu.findItem(R.id.action_notification).setVisible(true);
        }
        try {
            if (AppConfig.getInstance().settings.features.notificationHub) {
                menu.findItem(R.id.action_notification_hub).setVisible(true);
            } else {
                menu.findItem(R.id.action_notification_hub).setVisible(false);

            }
        } catch (Exception e) {
            e.printStackTrace();

            menu.findItem(R.id.action_notification_hub).setVisible(false);

        }

        // The weather item is bound only when both the toolbar flag and the feature flag are on;
        // that binding is what lets onWeatherLoaded and the place-picker result update it.
        if (AppConfig.getInstance().design.toolbar.showWeather && AppConfig.initialize(context).settings.features.weather) {
            weatherMenuItem = menu.findItem(R.id.action_weather);
            try {
                String placeId = Helper.getPrefString(context, WeatherController.class.getName(), "CITY");
                new WeatherFetcher(context, this, placeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            menu.findItem(R.id.action_weather).setVisible(false);
        }


        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The drawer toggle gets the item first and consumes taps on the navigation icon; in top-tab
     * style drawerToggle is null, so every item falls through to the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Activate the navigation drawer toggle
        if (drawerToggle == null || !drawerToggle.onOptionsItemSelected(item)) {
            switch (item.getItemId()) {
                case R.id.action_settings:
                    openSettings();
                    return true;
                case R.id.action_search:
                    openSearch();
                    return true;
                case R.id.action_authors:
                    openAuthors();
                    return true;
                case R.id.action_weather:
                    openWeather();
                    return true;

                case R.id.action_live_tv:
                    Helper.openVideoOrLink(this);
                    return true;

                case R.id.action_horoscope:
                    Intent intent = new Intent(this, HoroscopeDetailsActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.action_epaper:
                    openEpaper();
                    return true;
                case R.id.action_notification:
                    Intent notification = new Intent(this, NotificationHubActivity.class);
                    startActivity(notification);
                    return true;
                case R.id.action_favorites:
                    openBookmarks();
                    return true;
                case R.id.action_notification_hub:
                    Intent intentNotificationHub = new Intent(this, NotificationHubActivity.class);
                    startActivity(intentNotificationHub);
                    return true;
                case R.id.refresh_app:
                    restartApp();
                    return true;
                case R.id.action_category:

                    // A custom category with no subcategories is shown in the pager; one with
                    // subcategories opens CustomCategoryActivity with the object attached.
                    Category customCategory = AppConfig.getInstance().design.toolbar.customCategory;
                    if (customCategory.posts == null || customCategory.posts.size() <= 0) {
                        showCategory(customCategory, 1,false,false);
                    } else {
                        Intent customIntent = new Intent(this, CustomCategoryActivity.class);
                        customIntent.putExtra("custom_cat_object", customCategory);
                        startActivity(customIntent);
                    }
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so breaking-news broadcasts reach this screen
        // only while it is resumed.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(breakingNewsReceiver);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
            Drawable upArrow = toolbar.getNavigationIcon();
            if (upArrow != null) {
                upArrow.setColorFilter(Color.parseColor(AppConfig.initialize(this).design.toolbar.iconColor), PorterDuff.Mode.MULTIPLY);
                toolbar.setNavigationIcon(upArrow);
            }
            Drawable overflowIcon = toolbar.getOverflowIcon();
            overflowIcon.setColorFilter(Color.parseColor(AppConfig.initialize(this).design.toolbar.iconColor), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The staleness check runs only after something has been shown; on the first resume the
        // menu load drives the initial showCategory instead.
        if (displayedCategories.size() > 0 || selectedCategory!=null) {
            refreshIfStale();
        }

        loadAds();
        loadBreakingNews();
        // The receiver is registered for "breaking_news" on every resume and released again in
        // onPause.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(breakingNewsReceiver, new IntentFilter("breaking_news"));
    }

    /**
     * Reloads the breaking-news strip on each broadcast, the same way onResume does.
     */
    private final BroadcastReceiver breakingNewsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBreakingNews();

        }
    };

}
