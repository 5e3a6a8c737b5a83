/*
 * Shows one category of the news feed in one of three forms, chosen in onCreateView from the
 * category: a WebView for link types, a tabbed ViewPager of FeedFragment pages when the category
 * has sub-categories in posts, or a RecyclerView feed loaded in pages. In feed mode, setupFeed
 * fills feeds with the categories to request, keeps one article list per feed in articleLists at
 * the same index, and hands both to an ArticleAdapter. loadArticles handles the first load and
 * load-more, and refreshFeed handles pull-to-refresh and city changes; each asks AppConfigLoader
 * for a page, and its callbacks merge or replace lists, hide the loading views and notify the
 * adapter. These methods use the views and the adapter that setupFeed creates, so it must run
 * first.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config.SpacingDecoration;
import com.ralvotor.whitelabel.model.AppConfigLoader;
import com.ralvotor.whitelabel.model.ArticleAdapter;
import com.ralvotor.whitelabel.other.share.Analytics;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.other.utilities.ArticleUtils;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class CategoryFeedFragment extends Fragment implements AppConfigLoader.FeedLoadListener {

    /**
     * Root of the layout chosen in onCreateView; it is returned as the fragment's view, and
     * setupFeed finds the load-more and fresh-load rows on it.
     */
    View rootView;
    ArrayList<Category> categories;
    Category category;

    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout noInternetLayout;

    /**
     * Filled by the list-mode scroll listener on each downward scroll, to tell whether the last
     * item has come into view.
     */
    int firstVisiblePosition, visibleItemCount, totalItemCount;
    public ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    public CategoryPagerAdapter pagerAdapter;

    SpacingDecoration spacingDecoration;

    SpacingDecoration noSpacingDecoration;

    Context context;

    Boolean isRefreshing;
    /**
     * Page to request next, starting at 1; the load-more listener raises it, a failed load-more
     * lowers it again, and refreshes and setupFeed reset it to 1.
     */
    private int pageNumber = 1;
    private Handler handler = new Handler();
    /**
     * Mirrors the adapter's loading-more state through onLoadingMoreChanged; while it is true, the
     * scroll listener starts no further load.
     */
    private boolean isLoadingMore = false;
    private LinearLayout loadMoreLayout;
    private LinearLayout freshLayout;
    ProgressBar progressBar;
    /**
     * Categories requested together in one load, where entry i owns articleLists entry i. Grid
     * mode may hold several, list mode holds just this category.
     */
    ArrayList<Category> feeds = new ArrayList<>();
    boolean isGridLayout = false;
    /**
     * One article list per feed, in the order of feeds; it is passed to the adapter when the
     * adapter is built, and the load callbacks edit it in place before calling
     * notifyDataSetChanged.
     */
    ArrayList<ArrayList<FeedPost>> articleLists;
    private ArticleAdapter adapter;
    private TextView errorText;
    /**
     * The list end that last started a load-more; a later scroll ending at the same position
     * starts nothing, and any upward scroll resets it to 0.
     */
    int lastLoadedPosition=0;

    private Analytics savedArticlesDb;
    String lastQuery="";
    private ArrayList<String> savedIds = new ArrayList<>();

    /**
     * Fields are set directly and also kept in the arguments, so onCreateView can restore them if
     * the system recreates the fragment.
     */
    public static CategoryFeedFragment newInstance(Category category, ArrayList<Category> categories) {
        CategoryFeedFragment feedFragment = new CategoryFeedFragment();
        feedFragment.category = category;
        feedFragment.categories = categories;
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        args.putParcelableArrayList("categories", categories);
        feedFragment.setArguments(args);
        return feedFragment;
    }

    /**
     * Takes the tab strip's background and text colors from the configured theme. For one
     * hard-coded package name, the background uses the category's own color and the text and
     * indicator turn white, replacing the theme values set just before.
     */
    private void applyTabColors() {
        tabStrip.setBackgroundColor(Color.parseColor(AppConfig.initialize(getActivity()).design.theme.tabColors.backgroundColor));
        if (getActivity().getPackageName().equalsIgnoreCase("com.example.newsapp"))
            tabStrip.setBackgroundColor(Color.parseColor(category.color));
        tabStrip.setTextColor(Color.parseColor(AppConfig.initialize(getActivity()).design.theme.tabColors.textColor));
        if (getActivity().getPackageName().equalsIgnoreCase("com.example.newsapp")) {
            tabStrip.setTextColor(Color.WHITE);
            tabStrip.setIndicatorColor(Color.WHITE);
        }

    }

    private void setupWebView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.feedfragmentwebview, container, false);
        final WebView webView = (WebView) rootView.findViewById(R.id.web_view);
        // Clears any earlier page before the real URL loads: clearView below API 18, a blank page
        // from API 18 on.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }
        final ProgressBar spinner = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);

                                         // The page stays invisible, with the spinner showing,
                                         // from onPageStarted until onPageFinished, so partly
                                         // drawn content is not shown.
                                         spinner.setVisibility(View.GONE);
                                         webView.setVisibility(View.VISIBLE);

                                     }

                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                         spinner.setVisibility(View.VISIBLE);
                                         webView.setVisibility(View.INVISIBLE);
                                     }

                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Web links load inside this WebView; other schemes are handed to another app.
                                         return Helper.loadWebOrHandOff(getActivity(), view, url);
                                     }

                                 }
        );
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);// enable javascript
        // For link-type categories, the slug field is opened as the URL.
        webView.loadUrl(category.slug);

    }

    /**
     * If the loaded list is null or empty, or the kept list is empty, there is nothing to compare:
     * grid mode replaces the kept list and list mode appends everything. Otherwise id and guid are
     * compared ignoring case, and a kept null entry matches nothing. For example, kept [A, B] and
     * loaded [B, C] end as [A, B, C].
     */
    private void mergeArticles(ArrayList<FeedPost> articles, int currentPage) {
        // add only articles not already in the page's list, matched by post id or guid
        if (articles == null || articles.size() <= 0 || articleLists.get(currentPage).size() <= 0) {
            if (isGridLayout) {
                replaceArticles(articles, currentPage);
            } else {
                articleLists.get(currentPage).addAll(articles);
            }
        } else {
            if (isGridLayout) {
                // Grid mode checks only the first postCount loaded articles, the same cap that
                // replaceArticles uses.
                for (int i = 0; i < feeds.get(currentPage).postCount; i++) {
                    FeedPost article = articles.get(i);
                    boolean isAlreadyPresent = false;
                    for (FeedPost post : articleLists.get(currentPage)) {
                        if (post != null && ((post.postId != null && post.postId.equalsIgnoreCase(article.postId)) || (post.guid != null && post.guid.equalsIgnoreCase(article.guid))))
                            isAlreadyPresent = true;
                    }
                    if (!isAlreadyPresent)
                        articleLists.get(currentPage).add(article);
                }
            } else {
                for (FeedPost article : articles) {
                    boolean isAlreadyPresent = false;
                    for (int i = 0; i < articleLists.get(currentPage).size(); i++) {
                        FeedPost post = articleLists.get(currentPage).get(i);
                        if (post != null && ((post.postId != null && post.postId.equalsIgnoreCase(article.postId)) || (post.guid != null && post.guid.equalsIgnoreCase(article.guid))))
                            isAlreadyPresent = true;
                    }
                    if (!isAlreadyPresent)
                        articleLists.get(currentPage).add(article);

                }
            }

        }

    }

    private boolean isGridCategory(Category category) {
        // the grid layout is used for the category with id "0"
        return category.id.equalsIgnoreCase("0");
    }

    /**
     * Creates one empty list per feed in the same order, and registers each feed's name and
     * numeric id with ArticleUtils. An id that is not a number throws inside the try, so that feed
     * is not registered but still gets its list.
     */
    private void initArticleLists() {
        articleLists = new ArrayList<>();
        int size = feeds.size();
        for (int i = 0; i < size; i++) {
            ArrayList<FeedPost> userpost = new ArrayList<FeedPost>();
            articleLists.add(userpost);
            try {
                ArticleUtils.registerCategory(context, feeds.get(i).name, Double.parseDouble(feeds.get(i).id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In pager mode, each sub-category in category.posts becomes a tab whose page is a
     * FeedFragment. Pages come from the child fragment manager, so they belong to this fragment
     * rather than to the activity.
     */
    private void setupViewPager(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.feed_fragment_subcategory_view, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(null);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        applyTabColors();
        // If the size or the display metrics cannot be read, the strip keeps its default text
        // size.
        try {
            int density = AppConfig.initialize(context).design.theme.tabColors.textSize;
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The size is scaled before truncating. For example, a textSize of 14 at
            // scaledDensity 2.75 gives 38.5, truncated to 38.
            density = (int) (density * metrics.scaledDensity);
            tabStrip.setTextSize(density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // Logs the name of the sub-category at the selected tab index; pages and tabs
                    // share the order of category.posts.
                    AnalyticsTracker.trackEvent("Category List category name = " + category.posts.get(position).name, getActivity());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int scrollerState) {
            }
        });
    }


    /**
     * Empties the list at currentPage and copies up to postCount articles from the front of the
     * loaded list. An index past the end throws and is skipped, so a shorter list is copied whole:
     * with postCount 6, four articles give four and ten articles give the first six. A null list
     * copies nothing.
     */
    private void replaceArticles(ArrayList<FeedPost> articles, int currentPage) {
        articleLists.get(currentPage).clear();
        for (int i = 0; i < feeds.get(currentPage).postCount; i++) {
            try {//check for array out of bound exception
                FeedPost article = articles.get(i);
                articleLists.get(currentPage).add(article);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Single feed mode: inflates the list layout and builds the feed on it, after which
     * onCreateView starts the first load.
     */
    private void setupSingleFeed(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.feedfragmentview, container, false);
        setupFeed(rootView, category);
    }

    /**
     * Asks AppConfigLoader for page pageNumber of every feed, passing this fragment as the
     * FeedLoadListener along with isGridLayout. showProgress is true for the first load and false
     * for load-more, and the error callback uses it to tell the two apart.
     */
    private void loadArticles(final boolean showProgress) {
        AppConfigLoader.getInstance(getActivity()).loadFeed(showProgress, pageNumber, feeds, new AppConfigLoader.ArticlesCallback() {
            @Override
            public void onArticlesLoaded(ArrayList<ArrayList<FeedPost>> articles, int currentPage, boolean isFirstPage) {
                hideLoadingViews();
                // A first page clears the kept list before merging, so stale entries from an
                // earlier load do not remain.
                if (isFirstPage && articleLists.size() > currentPage) {
                    articleLists.get(currentPage).clear();
                }
                if (articleLists.size() > currentPage && articleLists.get(currentPage) != null) {
                    // Only the first list in the result is used, for the index reported in
                    // currentPage.
                    mergeArticles(articles.get(0), currentPage);

                } else {
                    // There is no kept list at this index, so list mode inserts the loaded list
                    // there.
                    if (isGridLayout) {
                        replaceArticles(articles.get(0), currentPage);
                    } else {
                        articleLists.add(currentPage, articles.get(0));
                    }
                }
                adapter.notifyDataSetChanged();
                noInternetLayout.setVisibility(View.GONE);
            }

        }, new AppConfigLoader.ErrorCallback() {
            @Override
            public void onError() {
                hideLoadingViews();
                // On a failed load-more, the loading flag is cleared and the page goes back, so a
                // failed page 3 leaves pageNumber at 2.
                if (!showProgress) {
                    adapter.onLoadingMoreChanged(false);
                    if (pageNumber > 1)
                        pageNumber = pageNumber - 1;
                }
                if (!isGridLayout) {
                    // The empty-state layout appears only when page 1 failed and nothing is
                    // listed. Its text changes only when a network is up, pointing to missing data
                    // rather than a lost connection.
                    if (pageNumber == 1 && (articleLists.get(0) == null || articleLists.get(0).size() <= 0)) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                        if (Helper.isNetworkAvailable(context))
                            errorText.setText("No data found. Meanwhile, you can read your saved articles");

                    }
                }
            }
        }, this, isGridLayout);
        // This runs right after the request is queued, not when it returns, so every page-1
        // request also scrolls the list to the top.
        if(pageNumber==1){
            scrollToTop();
        }
    }

    private void scrollToTop(){
        // The 200 ms delay lets pending layout finish first; with no list, as in web view or pager
        // mode, nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(recyclerView!=null){
                    recyclerView.scrollToPosition(0);
                }
            }
        },200);
    }

    /**
     * Reloads page 1 without the progress bar. Unlike loadArticles, each loaded list replaces the
     * kept one instead of being merged, and the adapter's own items list is emptied before
     * notifying. If there is no kept list at the reported index, nothing changes except that the
     * empty-state layout is hidden.
     */
    private void refreshFeed() {
        AppConfigLoader.getInstance(getActivity()).loadFeed(false, 1, feeds, new AppConfigLoader.ArticlesCallback() {
            @Override
            public void onArticlesLoaded(ArrayList<ArrayList<FeedPost>> articles, int currentPage, boolean isFirstPage) {
                hideLoadingViews();
                if (articleLists.size() > currentPage && articleLists.get(currentPage) != null) {
                    if (articleLists.get(currentPage).size() > 0) {
                        articleLists.get(currentPage).clear();
                    }
                    if (isGridLayout) {
                        replaceArticles(articles.get(0), currentPage);
                    } else {
                        // The new list replaces the cleared one in its slot.
                        articleLists.set(currentPage, articles.get(0));
                    }
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();

                }
                noInternetLayout.setVisibility(View.GONE);
            }

        }, new AppConfigLoader.ErrorCallback() {
            @Override
            public void onError() {
                // The offline toast shows only when the network is down; any other failure just
                // stops the loading views.
                if (!Helper.isNetworkAvailable(context)) {
                    AppConfig.initialize(context);
                    Toast.makeText(context, AppConfig.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                }
                hideLoadingViews();
            }
        }, this, isGridLayout);
    }

    /**
     * Turns off every loading cue: the spinner, the refresh circle, the load-more row, the
     * fresh-load row and the adapter's loading flag. Both the success and error callbacks call it,
     * and it needs the views that setupFeed finds.
     */
    private void hideLoadingViews() {
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        adapter.onLoadingMoreChanged(false);
        loadMoreLayout.setVisibility(View.GONE);
        freshLayout.setVisibility(View.GONE);
    }

    /**
     * Gets the saved article ids from the Analytics store, creating the store on first use, and
     * gives them to the adapter; any failure is ignored.
     */
    private void loadSavedIds() {
        try {
            if (savedArticlesDb == null) {
                savedArticlesDb = Analytics.getInstance(context);
            }
            savedIds.clear();
            savedIds = savedArticlesDb.getReadIds(context);
            adapter.setSavedIds(savedIds);
        } catch (Exception ignored) {
        }
    }
    /**
     * The grid has 2 spans. On phones every item takes the full width. On tablets, in grid mode,
     * view types 0, 1, 2, 22 and 24 span both columns and all others take one; in list mode every item
     * takes one column, giving two per row.
     */
    public int spanSize(int position) {
        int spanSize = 2;
        if (Helper.isTabletLayout(getActivity(), getActivity().getWindowManager())) {
            if (isGridLayout) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                    case 1:
                    case 2:
                    case 22:
                    case 24: {
                        spanSize = 2;
                        break;
                    }
                    default: {
                        spanSize = 1;
                    }
                }
            } else {
                if (position != 0 && Helper.isAdPosition(position)) {
                }
                spanSize = 1;
            }
        }
        return spanSize;
    }
    /**
     * Builds the list feed on a layout: binds views, picks item spacing, sets span sizes, decides
     * grid mode, fills feeds, creates articleLists and the adapter, and adds the load-more
     * listener in list mode only. The load-more and fresh rows are found on this.rootView, not on
     * the passed view, and grid mode is decided from this.category, not from the passed category.
     */
    public void setupFeed(View rootView, Category category) {
        noInternetLayout = (RelativeLayout) rootView.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_load_more);
        freshLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_load_fresh);

        progressBar = (ProgressBar) rootView.findViewById(R.id.pw_spinner);
        errorText = (TextView) rootView.findViewById(R.id.errorTV);
        recyclerView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().design.listBackground));
        this.rootView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().design.rootBackground));
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the refresh ends at once with a toast. When online, the refresh
                // circle is swapped for the fresh-load row and the reload waits 500 ms.
                if (Helper.isNetworkAvailable(context)) {
                    isRefreshing = true;
                    pageNumber = 1;
                    swipeRefreshLayout.setRefreshing(false);
                    freshLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshFeed();
                        }
                    }, 500);
                } else {
                    hideLoadingViews();
                    AppConfig.initialize(context);
                    Toast.makeText(context, AppConfig.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tablets get the one-dp spacing built in onCreateView, and phones get none. Both
        // decorations are removed before one is added, so running this again never stacks them.
        if (Helper.isTabletLayout(getActivity(), getActivity().getWindowManager())) {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(noSpacingDecoration);
                recyclerView.removeItemDecoration(spacingDecoration);
                recyclerView.addItemDecoration(spacingDecoration);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(noSpacingDecoration);
                recyclerView.removeItemDecoration(spacingDecoration);
                recyclerView.addItemDecoration(noSpacingDecoration);
            }
        }
        // The grid has two columns, and spanSize decides how many of them each item takes.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSize(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        isGridLayout = isGridCategory(this.category);

        if (isGridLayout) {
            try {
                recyclerView.setBackgroundColor(Color.parseColor(AppConfig.getInstance().design.gridTheme.background));
            } catch (Exception ignored) {

            }

            feeds.clear();
            // Grid mode loads every category the grid theme lists at once, or just this category
            // when the theme lists none.
            if (AppConfig.getInstance().design.gridTheme.categories != null && AppConfig.getInstance().design.gridTheme.categories.size() > 0) {
                feeds.addAll(AppConfig.getInstance().design.gridTheme.categories);
            } else {
                feeds.add(this.category);
            }
        } else {
            try {
                // White unless the type is news, photos or videos, with case ignored. A bad color
                // string or a missing theme is caught, leaving the list background that was set
                // earlier.
                String backgroundColor = "#FFFFFF";
                if (this.category.type.equalsIgnoreCase("news"))
                    backgroundColor = AppConfig.getInstance().design.newsTheme.background;
                else if (this.category.type.equalsIgnoreCase("photos"))
                    backgroundColor = AppConfig.getInstance().design.photoTheme.background;
                else if (this.category.type.equalsIgnoreCase("videos"))
                    backgroundColor = AppConfig.getInstance().design.videoTheme.background;
                recyclerView.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception ignored) {

            }
            feeds.clear();
            feeds.add(this.category);
        }
        // Stays visible until the first load callback runs hideLoadingViews.
        progressBar.setVisibility(View.VISIBLE);
        initArticleLists();
        // Category clicks go to the host activity, which must be a MainActivityNewDesign, and the
        // adapter's loading-more changes are copied to isLoadingMore.
        adapter = new ArticleAdapter(articleLists, isGridLayout, feeds, ((Activity) context)) {
            @Override
            public void onCategoryClick(Category category) {
                ((MainActivityNewDesign) CategoryFeedFragment.this.getActivity()).selectCategory(category);
            }

            @Override
            public void onLoadingMoreChanged(boolean isLoadingMore) {
                CategoryFeedFragment.this.isLoadingMore = isLoadingMore;
            }
        };
        adapter.setWindowManager(((Activity) context).getWindowManager());
        loadSavedIds();
        isRefreshing = false;
        pageNumber = 1;
        if (!isGridLayout) {
            // Endless scrolling for list mode. On a downward scroll, the first visible position
            // plus the child count marks the end of what is shown. The next page is requested when
            // that end equals the item count, no load is running, the footer is hidden, and the
            // end differs from lastLoadedPosition. For example, first visible 15 with 5 children
            // and 20 items gives 20, so page 2 loads; scrolling further while there are still 20
            // items starts nothing more.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int intdx, int dy) {
                    if (dy > 0) {
                        super.onScrolled(recyclerView, intdx, dy);
                        visibleItemCount = recyclerView.getChildCount();
                        totalItemCount = gridLayoutManager.getItemCount();
                        firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                        int lastPosition=firstVisiblePosition + visibleItemCount;
                        if (!isLoadingMore) {

                            if (lastPosition == totalItemCount && loadMoreLayout.getVisibility() != View.VISIBLE) {
                                if(lastLoadedPosition!=lastPosition) {
                                    lastLoadedPosition=lastPosition;
                                    if (Helper.isNetworkAvailable(context)) {
                                        adapter.onLoadingMoreChanged(true);
                                        adapter.notifyDataSetChanged();
                                        // pageNumber is only incremented when a request is made.
                                        // On error it is rolled back, so the next attempt asks
                                        // for the same page again.
                                        pageNumber = pageNumber + 1;
                                        loadMoreLayout.setVisibility(View.VISIBLE);
                                        // The 500 ms delay leaves the load-more row on screen
                                        // before the request starts.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadArticles(false);
                                            }
                                        }, 500);
                                    } else {
                                        // When offline, only the toast shows; lastLoadedPosition
                                        // is already set, so trying again at the same end first
                                        // needs an upward scroll.
                                        AppConfig.initialize(context);
                                        Toast.makeText(context, AppConfig.networkUnavailableMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    if (dy < 0) {
                        // Scrolling up
                        lastLoadedPosition=0;
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Filtering is left to the adapter. In web view or pager mode there is no adapter, and the
     * resulting exception is only logged.
     */
    public void filterByQuery(String query){
        try{
            adapter.filter(query);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The user picked another city for the weather: the feed is reloaded from page 1 so any
     * city-dependent content is fetched again.
     */
    public void onCityChanged(String city) {
        // Only feed mode has an adapter and feeds, so web view and pager mode ignore the change.
        if (adapter != null && feeds.size() > 0) {
            pageNumber = 1;
            refreshFeed();
        }
    }

    /**
     * With sub-categories, the ids go to the FeedFragment on the current tab, taken from the
     * pager's cache or built anew if it was evicted. Otherwise they go to this fragment's adapter.
     * Any failure is logged.
     */
    public void updateSavedIds(ArrayList<String> savedIds) {
        try {
            if (category.posts != null && category.posts.size() > 0) {
                FeedFragment fragment = (FeedFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                fragment.setReadIds(savedIds);
            } else {
                adapter.setSavedIds(savedIds);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This fragment is passed to loadFeed as its FeedLoadListener; this method shows or hides the
     * fresh-load row, and showing it also empties the adapter's items. Before setupFeed the row is
     * null, and the error is only logged.
     */
    @Override
    public void setFreshLoadingVisible(boolean show){
        try {
            freshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if(adapter!=null && show){
                adapter.items.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

        super.onConfigurationChanged(config);
        // Repeats the spacing choice made in setupFeed, since a configuration change such as
        // rotation can change what isTabletLayout returns.
        if (Helper.isTabletLayout(getActivity(), getActivity().getWindowManager())) {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(noSpacingDecoration);
                recyclerView.removeItemDecoration(spacingDecoration);
                recyclerView.addItemDecoration(spacingDecoration);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.removeItemDecoration(noSpacingDecoration);
                recyclerView.removeItemDecoration(spacingDecoration);
                recyclerView.addItemDecoration(noSpacingDecoration);
            }
        }
    }

    /**
     * Builds the decorations and restores category and categories from the arguments when the
     * fields are unset. It then picks the view: link types get the web view, categories with
     * sub-categories get the pager, and the rest get the single feed, the only mode that loads at
     * once. With no category, rootView is returned unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int density = (int) Helper.dpToPx(getActivity(), 1.0F);
        context = getActivity();
        spacingDecoration = new SpacingDecoration(density);
        noSpacingDecoration = new SpacingDecoration(0);
        if (category == null && getArguments() != null) {
            category = getArguments().getParcelable("category");
            categories = getArguments().getParcelableArrayList("categories");
        }
        if (category != null) {
            if (category.type.equalsIgnoreCase("webpage") || category.type.equalsIgnoreCase("weblink") || category.type.equalsIgnoreCase("link") || category.type.equalsIgnoreCase("url")) {
                setupWebView(inflater, container, savedInstanceState);

            } else if (category.posts != null && category.posts.size() > 0) {
                setupViewPager(inflater, container, savedInstanceState);
            } else {
                setupSingleFeed(inflater, container, savedInstanceState);
                //load articles in this case
                loadArticles(true);
            }

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }


    /**
     * Serves one FeedFragment per sub-category in category.posts, built on demand and kept in a
     * least-recently-used cache of five entries keyed by tab position.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * LruCache calls create on a miss, so get here never returns null: it builds a
         * FeedFragment whose arguments carry the sub-category and the whole group.
         */
        private class FragmentCache extends LruCache {

            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            protected Fragment createFragment(final Integer position) {
                final FeedFragment feedFragment = new FeedFragment();
                Bundle args = new Bundle();
                args.putParcelable("category", category.posts.get(position));
                args.putParcelableArrayList("categoriesGroup", category.posts);
                feedFragment.setArguments(args);
                return feedFragment;
            }

            @Override
            protected Object create(Object key) {
                return createFragment((Integer) key);
            }


        }

        private final FragmentCache fragmentCache = new FragmentCache(5);

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragmentCache.get(position);
        }

        /**
         * Removing the cache entry along with the page means a revisited tab gets a new
         * FeedFragment from getItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return category.posts.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the sub-category names in upper case.
            return category.posts.get(position).name.toUpperCase();

        }
    }
}
