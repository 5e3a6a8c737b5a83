/*
 * Home screen that fetches the collection's section order as JSON, parses it into VolumeSection
 * objects and shows one ViewPager tab per section, each page built by EPaperListingFragment. The
 * sections field, filled asynchronously by loadSections, is shared state read by the pager
 * adapter, the search-menu visibility check and the in-memory title search. Typing a query filters
 * titles across sections and subsections into searchResults, the same list that backs
 * SearchResultAdapter. Picking a result opens TitleDescriptionActivity, with the article's fields
 * passed as extras. onCreate sets activity and binds views before loading, so the network
 * callbacks have views to update.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ralvotor.whitelabel.EPaper.LastReadActivity;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.coreClasses.Article;
import com.ralvotor.whitelabel.EPaper.coreClasses.SectionParser;
import com.ralvotor.whitelabel.EPaper.coreClasses.VolumeSection;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.logging.Logger;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Main home
 */
public class HomeActivity extends BaseActivity {
    // Contains reference to itself
    private HomeActivity activity;

    // Contains order URL of collection
    private String orderUrl;

    //ArrayList which stores the Volume sections
    private ArrayList<VolumeSection> sections;

    public static boolean isActive = false;

    // Set while the push-topic subscribe request of EPaperListingFragment is in flight
    public static boolean subscriptionPending = false;

    private ProgressBar progressBar;
    RelativeLayout noFileLayout;

    private RelativeLayout progressLayout;

    private ImageButton shareButton;

    private SectionsPagerAdapter pagerAdapter;

    ViewPager viewPager;

    PagerSlidingTabStrip tabStrip;

    //Used for action bar
    Toolbar toolbar;

    // Used for dynamically changing status bar color
    private SystemBarTintManager tintManager;

    SearchResultAdapter searchAdapter;
    SearchView searchView;

    ListView searchResultList;

    /**
     * performSearch clears and refills this list in place, and the same instance is given to
     * SearchResultAdapter; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<Article> searchResults = new ArrayList<Article>();

    private String logTag = "HomeActivity";

    private Drawable navigationIcon = null;

    RelativeLayout searchResultLayout;
    CardView searchCard;
    ImageView toolbarIcon;

    /**
     * Used for Setting up the view pager with tab strips
     */
    private void setupViewPager() {
        // Any exception, for example Color.parseColor rejecting a malformed primaryColor, is
        // printed and leaves the pager only partly set up.
        try {
            //setting a tint of sections color to the status bar
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);

            // This must run only after sections is set, because the adapter's page count, pages
            // and titles read that field directly.
            pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            tintManager.setStatusBarTintColor(Color.parseColor(AppConfig.initialize(activity).design.theme.primaryColor));

            // Setting visibility of tab strip
            if (sections.size() > 1) {
                // This is reached only with two or more sections; with a single section the strip
                // keeps the visibility given by the layout.
                tabStrip.setVisibility(View.VISIBLE);
            }
            tabStrip.setViewPager(viewPager);

            //setting up the margin between pages
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            // 4 dp is converted to pixels using the display density; at density 2.0 this gives 8
            // px between pages.
            viewPager.setPageMargin(pageMargin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Loads the volume sections from the server
     * and sets them in the view pager for displaying
     */
    private void loadSections() {
        // Generating order URL
        AppConfig.initialize(activity);
        // With an epaperKey of "k", the URL is collectionMetaUrl followed by "k/order/order".
        orderUrl = AppConfig.collectionMetaUrl + AppConfig.initialize(activity).epaperKey
                + "/" + "order" + "/" + "order";


        // The spinner shows and any earlier no-file message is hidden until one of the two
        // callbacks below sets the final state.
        progressBar.setVisibility(View.VISIBLE);
        noFileLayout.setVisibility(View.GONE);
        // Two callbacks are passed: the first receives the JSONObject response and the second
        // receives the error; both hide the spinner.
        NetworkManager.getInstance(activity).requestJson(orderUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    SectionParser sectionParser = new SectionParser(response.toString());
                    // sections is replaced entirely by what SectionParser builds from the response
                    // text.
                    sections = sectionParser.getSections();
                    // A null or empty result shows the no-file layout and no pager; search is
                    // still re-evaluated so that it stays hidden.
                    if (sections == null || sections.isEmpty()) {
                        noFileLayout.setVisibility(View.VISIBLE);
                        updateSearchMenuVisibility();
                    } else {
                        updateSearchMenuVisibility();
                        // This is the only call to setupViewPager, so the pager is never built
                        // without at least one section.
                        setupViewPager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noFileLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the no-file layout is shown, and sections keeps whatever value it had
                // before.
                progressBar.setVisibility(View.GONE);
                noFileLayout.setVisibility(View.VISIBLE);
            }
        });


    }

    MenuItem searchMenuItem;

    // Search is only offered when there are more than 12 titles in total
    private void updateSearchMenuVisibility() {
        // Until sections has loaded successfully, the search item stays hidden.
        if (sections == null) {
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }
            return;
        }
        // Counts each section's titles plus its subsections' titles; for example, 5 section titles
        // and 8 in one subsection give 13, which is more than 12, so search is shown.
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            count += sections.get(i).getTitles().size();
            if (sections.get(i).getSubSections() != null) {
                for (int j = 0; j < sections.get(i).getSubSections().size(); j++) {
                    count += sections.get(i).getSubSections().get(j).getTitles().size();
                }
            }
        }

        // searchMenuItem is assigned only in onCreateOptionsMenu; if the menu has not been built
        // yet, this check changes nothing.
        if (searchMenuItem != null) {
            if (count > 12) {
                searchMenuItem.setVisible(true);
            } else {
                searchMenuItem.setVisible(false);
            }
        }

    }

    /*
    Initialize all bind the layout views
     */
    private void bindViews() {
        // setting toolbar as action bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The getSupportActionBar call further down depends on this toolbar already being
        // installed.
        setSupportActionBar(toolbar);
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        searchCard = (CardView) findViewById(R.id.searchCard);

        noFileLayout = (RelativeLayout) findViewById(R.id.RL_no_file);
        viewPager = (ViewPager) findViewById(R.id.pager);
        //initializing the progress bar and loading file
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        searchResultList = (ListView) findViewById(R.id.searchResult);
        searchResultLayout = (RelativeLayout) findViewById(R.id.rl_searchResult);
        // Tapping the overlay hides it and collapses the search view; searchView is assigned only
        // in onCreateOptionsMenu.
        searchResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultLayout.setVisibility(View.GONE);
                searchView.onActionViewCollapsed();
            }
        });
        //initializing the page tab strip
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Color.parseColor throws on a malformed theme color string, and bindViews has no catch
        // around these calls.
        tabStrip.setBackgroundColor(Color.parseColor(AppConfig
                .initialize(activity).design.theme.primaryColor));
        tabStrip.setTextColor(Color.parseColor(AppConfig
                .initialize(activity).design.theme.textColor));
        tabStrip.setHorizontalScrollBarEnabled(false);
        tabStrip.setIndicatorColor(Color
                .parseColor(AppConfig.initialize(activity).design.theme.textColor));

        final String url = AppConfig.initialize(activity).bannerLogo;

        // The toolbar logo is loaded only when bannerLogo is configured, with splash_text shown
        // while it loads.
        if (url != null && !TextUtils.isEmpty(url)) {
            Picasso.with(activity).load(url).placeholder(R.drawable.splash_text)
                    .into(toolbarIcon);
        }
        getSupportActionBar().setTitle("");
        Helper.setActionBarColor(activity);
        Logger.info(logTag, "onCreate url" + orderUrl);

        //initializing the progress bar and the respective layout to enable refresh content
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressLayout = (RelativeLayout) findViewById(R.id.RL_progress_bar);
        shareButton = (ImageButton) findViewById(R.id.btn_share);

    }

    /*
     Adds the ads to the layout
     */
    private void populateLayout() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // Clearing first keeps what setAdWithFlag adds on this onResume from piling onto what an
        // earlier resume added.
        linearLayout.removeAllViews();
        Helper.setAdWithFlag(linearLayout, activity, true);


    }

    /*
    Goes back when the feed button is pressed
     */
    public void NewsFeedButtonPressed(View view) {
        // The public signature taking a View is the form Android requires for a click handler
        // named in a layout; here it simply acts like the back key.
        onBackPressed();
    }

    public void openTitle(Article title) {
        //Passing data to TitleDescriptionActivity
        String titleID = title.getTitleId();
        // Each extra is copied from the Article under a fixed key; renaming a key here changes the
        // name the receiving activity gets it under.
        Intent displayTitleIntent = new Intent(activity, TitleDescriptionActivity.class);
        displayTitleIntent.putExtra("title_id", titleID);
        displayTitleIntent.putExtra("title", title.getTitle());
        displayTitleIntent.putExtra("description", title.getDescription());
        displayTitleIntent.putExtra("type", title.getType());
        displayTitleIntent.putExtra("category", title.getCategory());
        displayTitleIntent.putExtra("language", title.getLanguage());
        displayTitleIntent.putExtra("vol_id", title.getVolumeId());
        displayTitleIntent.putExtra("vol_name", title.getVolumeName());
        displayTitleIntent.putExtra("vol_desc", title.getVolumeDescription());
        displayTitleIntent.putExtra("thumb_image", title.getThumbImage());
        displayTitleIntent.putExtra("date", title.getDate());
        displayTitleIntent.putExtra("pageTitle", title.getPageTitle());
        // The search views are hidden before leaving, so they are not still open when the user
        // returns.
        searchResultList.setVisibility(View.GONE);
        searchCard.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        activity.startActivity(displayTitleIntent);
    }

    /**
     * Reads the activity's sections field on every call, so it must be attached only once sections
     * is non-null; position i maps to sections.get(i).
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Fragment for the section at the given position
        @Override
        public Fragment getItem(int position) {
            return EPaperListingFragment.newInstance(sections.get(position));
        }

        // Number of sections
        @Override
        public int getCount() {
            return sections.size();
        }

        // Tab title of the section at the given position
        @Override
        public CharSequence getPageTitle(int position) {

            String title;
            // The section's name is returned as that position's label for the tab strip.
            title = sections.get(position).getName();

            return title;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.home_grid);
        // activity must be set before bindViews, which passes it to AppConfig.initialize and
        // Picasso.
        activity = this;
        bindViews();
        try {
            AnalyticsTracker.trackScreen("Home", this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // When storage write permission is missing it is requested with code 112, which
        // onRequestPermissionsResult checks; loading continues without waiting for the answer.
        boolean hasPermission = (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }

        // The load is asynchronous: sections stays null until the success callback runs, and
        // performSearch and updateSearchMenuVisibility both handle that case.
        loadSections();
        try {
            Helper.showUpdateDialog(activity);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_epaper_home, menu);
        // All menu setup is in one try block, so an exception at any step skips the rest, which
        // can leave searchView, searchMenuItem and the listeners unset.
        try {
            // The news-feed item is hidden when feedKey is null or an empty string.
            if (AppConfig.initialize(activity).feedKey == null || AppConfig.initialize(activity).feedKey
                    .equalsIgnoreCase("")) {
                menu.findItem(R.id.action_newsfeed).setVisible(false);
            }
            IconDrawable newspaperIcon = new IconDrawable(this, Iconify.IconValue.fa_newspaper_o).color(Color.parseColor(AppConfig.initialize
                    (activity).design.theme.textColor)).actionBarSize();
            IconDrawable searchIcon = new IconDrawable(this, Iconify.IconValue.fa_search).color(Color.parseColor(AppConfig.initialize
                    (activity).design.theme.textColor)).actionBarSize();
            menu.findItem(R.id.action_newsfeed).setIcon(newspaperIcon);
            menu.findItem(R.id.search).setIcon(searchIcon);
            SearchManager searchManager = (SearchManager)
                    getSystemService(Context.SEARCH_SERVICE);
            // Stored so that updateSearchMenuVisibility can show or hide search once the count of
            // titles is known.
            searchMenuItem = menu.findItem(R.id.search);
            searchView =
                    (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            String iconName = AppConfig.initialize(this).design.theme.textColor;
            searchView.setSubmitButtonEnabled(true);
            searchView.setQueryHint("Search Publications");
            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the overlay; gaining focus shows it but keeps the list
                    // and card hidden until text is typed.
                    if (!hasFocus) {
                        searchResultLayout.setVisibility(View.GONE);
                    } else {
                        searchResultLayout.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                        searchCard.setVisibility(View.GONE);
                    }
                }
            });
            // The adapter receives searchResults itself, so performSearch's in-place changes reach
            // it after notifyDataSetChanged.
            searchAdapter = new SearchResultAdapter(this, R.layout.search_result, searchResults);
            searchResultList.setAdapter(searchAdapter);
            searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tag is the Article that SearchResultAdapter.getView stored on this row.
                    Article article = (Article) view.getTag();
                    openTitle(article);
                    searchView.onActionViewCollapsed();
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Returning false leaves SearchView's own close handling in place after the
                    // overlay is hidden.
                    searchResultLayout.setVisibility(View.GONE);
                    return false;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting opens the first match found, which is the earliest section's
                    // first matching subsection title if it has one; with no matches nothing
                    // opens.
                    if (searchResults != null && !searchResults.isEmpty()) {
                        openTitle(searchResults.get(0));
                        searchView.onActionViewCollapsed();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // An empty query hides the list and card but leaves the overlay's visibility
                    // unchanged.
                    if (newText.equalsIgnoreCase("")) {
                        searchResultList.setVisibility(View.GONE);
                        searchCard.setVisibility(View.GONE);
                    } else {
                        // performSearch runs synchronously, so searchResults is already current on
                        // the next lines; with zero matches the overlay is hidden again right
                        // after being shown.
                        performSearch(newText);
                        searchResultLayout.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.VISIBLE);
                        searchCard.setVisibility(View.VISIBLE);
                        if (searchResults != null) {
                            if (searchResults.size() == 0) {
                                searchResultLayout.setVisibility(View.GONE);
                            }

                            if (searchAdapter != null) {
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    return false;
                }
            });
            MenuItem lastReadItem = menu.findItem(R.id.action_lastRead);
            // Last read is forced visible whatever the menu resource declares.
            lastReadItem.setVisible(true);

        } catch
                (Exception e) {

            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_newsfeed:
                // Finishing returns to the activity that started this one.
                finish();
                break;
            case R.id.action_lastRead:
                Intent intent = new Intent(getBaseContext(), LastReadActivity.class);
                startActivity(intent);
                break;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(getBaseContext(), SettingsActivity.class);
                startActivity(settingsIntent);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // true marks the three handled items as consumed; any other item goes to the superclass.
        return true;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        try {
            // Change Navigation Icon
            Drawable icon = toolbar.getNavigationIcon();
            if (icon != null) {
                icon.setColorFilter(Color.parseColor(AppConfig.initialize(this).design.theme.textColor), PorterDuff.Mode.MULTIPLY);
                toolbar.setNavigationIcon(icon);
            }
            toolbar.getOverflowIcon().setColorFilter(Color.parseColor(AppConfig.initialize(this).design.theme.textColor), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // 112 is the request code used by the storage request in onCreate.
            case 112: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // A grant needs no action; only a denial or a cancelled request reaches this
                    // toast.
                    Toast.makeText(
                            this,
                            "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission",
                            Toast.LENGTH_LONG).show();
                }
                return;

            }

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag + " : onResume");
        // Ads are rebuilt on every resume, not only when the activity is created.
        populateLayout();
    }

    public void performSearch(String query) {
        // Results are rebuilt from scratch on every query; while sections is still null the list
        // simply ends up empty.
        searchResults.clear();
        if (sections != null) {
            try {
                // In each section, subsection titles are checked before the section's own titles,
                // which sets the order results appear in and which one a submit opens.
                for (int i = 0; i < sections.size(); i++) {
                    VolumeSection volumeSection = sections.get(i);
                    if (volumeSection.getSubSections() != null) {
                        for (int j = 0; j < volumeSection.getSubSections().size(); j++) {
                            for (int k = 0; k < volumeSection.getSubSections().get(j).getTitles().size(); k++) {
                                if (containsIgnoreCase(volumeSection.getSubSections().get(j).getTitles().get(k).getTitle(), query)) {
                                    searchResults.add(volumeSection.getSubSections().get(j).getTitles().get(k));
                                }
                            }
                        }
                    }
                    if (volumeSection.getTitles() != null) {
                        for (int j = 0; j < volumeSection.getTitles().size(); j++) {
                            if (containsIgnoreCase(volumeSection.getTitles().get(j).getTitle(), query)) {

                                searchResults.add(volumeSection.getTitles().get(j));
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the scan; matches found before it stay in searchResults.
                e.printStackTrace();
                System.out.println("no idea what it is : "+ e.getMessage());
            }
        }
    }

    public boolean containsIgnoreCase(String str, String searchStr) {
        // A case-insensitive substring test: "Budget Issue" matches the query "bud". A null str
        // never matches, and an empty searchStr matches every title.
        return str != null && str.toLowerCase().contains(searchStr.toLowerCase());
    }

}
