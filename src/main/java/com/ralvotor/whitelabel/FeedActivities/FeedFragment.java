/*
 * Shows one category's content, either as a web page or as a two-column grid of posts loaded page
 * by page. For a feed, setupViews builds the categories to fetch, one post list per category in
 * newsLists, and an ArticleAdapter given those lists. fetchPage and loadNews then fill the lists
 * through AppConfigLoader callbacks and notify the adapter. Scrolling near the end bumps page and
 * fetches the next one, and pull-to-refresh resets page to 1 and reloads. The category comes from
 * setArguments or saved state and must be set before onCreateView, which returns no view when it
 * is null.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.model.AppConfigLoader;
import com.ralvotor.whitelabel.model.ArticleAdapter;
import com.ralvotor.whitelabel.other.share.Analytics;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.other.utilities.ArticleUtils;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

public class FeedFragment extends Fragment implements AppConfigLoader.FeedLoadListener {
    Context context;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    private Analytics readStore;
    Boolean refreshRequested;
    /**
     * Scroll metrics, refreshed on each onScrolled call and used there to decide whether to fetch
     * the next page.
     */
    int firstVisiblePosition, visibleCount, totalCount;
    com.ralvotor.whitelabel.config.SpacingDecoration spacingDecoration, noSpacingDecoration;
    protected Category category;
    protected ArrayList<Category> categoryGroup;
    private LinearLayout loadMoreLayout, loadFreshLayout;
    private RelativeLayout noInternetLayout;
    View rootView;
    ProgressBar progressBar;
    public ArticleAdapter adapter;
    /**
     * Next page to request: the first fetch uses 1, scrolling increments it, refresh resets it,
     * and a failed next-page load may roll it back.
     */
    private int page = 1;
    /**
     * Runs the 500 ms delayed loads for refresh and load-more.
     */
    private Handler handler = new Handler();
    ArrayList<FeedPost> newsItems = new ArrayList<>();
    boolean showSpacing = false;
    /**
     * Set true when a next-page fetch starts and updated by the adapter through
     * onLoadingMoreChanged; while true, scrolling starts no other fetch.
     */
    private boolean loadingMore = false;
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Index i holds the posts of categories.get(i); this outer list is what the adapter is built
     * over.
     */
    ArrayList<ArrayList<FeedPost>> newsLists;
    private ArrayList<String> readIds = new ArrayList<>();
    private boolean isHomeFeed;

    /**
     * Must run after categories is filled; each list is added before registration is tried, so a
     * non-numeric id, whose parse throws, is printed but the lists stay aligned with categories.
     */
    private void initNewsLists() {
        newsLists = new ArrayList<>();
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            newsLists.add(new ArrayList<FeedPost>());
            try {
                ArticleUtils.registerCategory(context, categories.get(i).name, Double.parseDouble(categories.get(i).id));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void inflateWebView(LayoutInflater inflater, ViewGroup container) {

        rootView = inflater.inflate(R.layout.feedfragmentwebview, container, false);

        final WebView webView = (WebView) rootView.findViewById(R.id.web_view);
        // Blanks any earlier content before the new page loads: clearView below API 18, an
        // about:blank load otherwise.
        if (Build.VERSION.SDK_INT < 18) {
            webView.clearView();
        } else {
            webView.loadUrl("about:blank");
        }

        final ProgressBar webProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);


        // From page start until it finishes the page is hidden and the spinner shown, so a
        // half-drawn page is not seen.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webProgressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webProgressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            // Returning true after loading a web url keeps link navigation inside this WebView;
            // other schemes are handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return Helper.loadWebOrHandOff(getActivity(), view, url);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);

        // The category's slug is used as the URL.
        webView.loadUrl(category.slug);

    }


    /**
     * Adds posts to slot index, skipping any whose postId or guid matches, ignoring case, one
     * already there; an empty slot takes all posts unchecked. Added posts join the slot, so
     * duplicates within one batch drop too. Example: slot [A] and batch [B, A, B] add only B,
     * giving [A, B].
     */
    private void mergeNews(ArrayList<FeedPost> news, int index) {
        if (news == null || news.size() <= 0 || newsLists.get(index).size() <= 0) {
            newsLists.get(index).addAll(news);
        } else {
            for (FeedPost add :
                    news) {


                boolean contains = false;
                for (FeedPost currentNewsItem :
                        newsLists.get(index)) {
                    // Null entries in the slot are skipped rather than compared.
                    if (currentNewsItem == null) continue;
                    if ((currentNewsItem.postId != null && currentNewsItem.postId.equalsIgnoreCase(add.postId))
                            || (currentNewsItem.guid != null && currentNewsItem.guid.equalsIgnoreCase(add.guid))
                            ) {
                        contains = true;
                    }
                }
                if (!contains) {
                    newsLists.get(index).add(add);
                }
            }
        }
    }

    /**
     * The home feed is marked by id "0", the same id setupViews gives the home category it makes
     * when none are configured.
     */
    private boolean isHomeCategory(Category category) {
        return category.id.equalsIgnoreCase("0");
    }

    /**
     * Used by pull-to-refresh: loads page 1 and replaces, rather than merges, the slot at the
     * callback's index. An index with no slot is ignored, and the progress bar is not touched.
     */
    private void loadNews() {
        AppConfigLoader.getInstance(getActivity()).loadFeed(false,
                1,
                categories,
                new AppConfigLoader.ArticlesCallback() {
                    @Override
                    public void onArticlesLoaded(ArrayList<ArrayList<FeedPost>> newArticles, int index, boolean refreshRequest) {
                        swipeRefresh.setRefreshing(false);
                        adapter.setLoadingMore(false);
                        loadMoreLayout.setVisibility(View.GONE);
                        loadFreshLayout.setVisibility(View.GONE);
                        if (newsLists.size() > index && newsLists.get(index) != null) {
                            if (newsLists.get(index).size() > 0) {
                                newsLists.get(index).clear();

                            }
                            // Only the first list of the result fills the slot at index.
                            newsLists.get(index).addAll(newArticles.get(0));
                            noInternetLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();


                        }
                    }
                }, new AppConfigLoader.ErrorCallback() {
                    @Override
                    public void onError() {
                        adapter.setLoadingMore(false);
                        loadMoreLayout.setVisibility(View.GONE);
                        loadFreshLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    }
                }, this, isHomeFeed);
    }

    private void inflateNewsView(LayoutInflater inflater, ViewGroup container) {

        rootView = (LinearLayout) inflater.inflate(R.layout.feedfragmentview, container, false);
        int horizontalSpacing = (int) Helper.dpToPx(getActivity(), 2.0F);
        spacingDecoration = new com.ralvotor.whitelabel.config.SpacingDecoration(horizontalSpacing);
        noSpacingDecoration = new com.ralvotor.whitelabel.config.SpacingDecoration(0);

        if (AppConfig.initialize(getActivity()).design.home.showSpacing)
            showSpacing = true;
        else showSpacing = false;

        setupViews(rootView, category);
    }

    /**
     * The page number is captured at call time so the error callback can tell whether page has
     * moved on since this request.
     */
    private void fetchPage(final boolean refresh) {
        final int requestedPage = page;
        AppConfigLoader.getInstance(getActivity())
                .loadFeed(refresh, page, categories, new AppConfigLoader.ArticlesCallback() {
                    @Override
                    public void onArticlesLoaded(ArrayList<ArrayList<FeedPost>> newsItem, int index, boolean refreshRequest) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        adapter.setLoadingMore(false);
                        loadMoreLayout.setVisibility(View.GONE);
                        loadFreshLayout.setVisibility(View.GONE);
                        // A refresh result empties the slot first, so the branch below replaces it
                        // instead of merging.
                        if (refreshRequest && newsLists.size() > index)
                            newsLists.get(index).clear();
                        // An empty list takes the fetched list itself rather than a merged copy;
                        // an existing slot is replaced, a missing one is added.
                        if (newsLists.size() <= index || newsLists.get(index) == null || newsLists.get(index).size() <= 0) {
                            if (newsLists.size() > index)
                                newsLists.set(index, newsItem.get(0));
                            else
                                newsLists.add(index, newsItem.get(0));

                        } else {
                            // Posts already shown are kept and only new ones appended.
                            mergeNews(newsItem.get(0), index);

                        }
                        noInternetLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }, new AppConfigLoader.ErrorCallback() {
                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        loadMoreLayout.setVisibility(View.GONE);
                        loadFreshLayout.setVisibility(View.GONE);
                        if (!refresh)
                            adapter.setLoadingMore(false);
                        // The no-internet panel shows only when page 1 failed and the first
                        // category has no posts to show.
                        if (page == 1 && (newsLists.get(0) == null || newsLists.get(0).size() <= 0))
                            noInternetLayout.setVisibility(View.VISIBLE);
                        // Undoes the scroll listener's increment so the next trigger asks for the
                        // same page. Example: scrolling bumps page to 3, the load fails, page goes
                        // back to 2, and the next trigger requests 3 again. If page moved again
                        // meanwhile, or this was page 1, it is left alone.
                        if (!refresh && page == requestedPage && requestedPage > 1)
                            page = requestedPage - 1;
                    }
                }, this, isHomeFeed);

    }


    /**
     * Gets the Analytics store once and hands its read ids to the adapter, so it needs the adapter
     * built; setupViews calls it after creating it.
     */
    private void loadReadIds() {
        if (readStore == null)
            readStore = Analytics.getInstance(context);
        readIds.clear();

        // The store's list replaces the field, so the clear above only empties the old list
        // object.
        readIds = readStore.getReadIds(context);

        adapter.setSavedIds(readIds);
    }

    /**
     * The grid has two spans. On a tablet, home-feed items of view types 0, 1 and 2 take the full
     * width and other types one span; in a category feed every item takes one span, two per row.
     */
    public int spanSizeFor(int position) {
        boolean dualPane = Helper.isTabletLayout(getActivity(), getActivity().getWindowManager());

        if (dualPane) {
            if (isHomeFeed) {
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 0:
                        return 2;
                    case 1:
                        return 2;
                    case 2:
                        return 2;
                }
            } else {
                if (position == 0)
                    return 1;
                else if (Helper.isAdPosition(position))
                    return 1;
            }
            return 1;
        }
        // single pane: every item spans the full grid width
        return 2;
    }

    /**
     * Steps run in a needed order: categories before initNewsLists, newsLists before the adapter,
     * the adapter before loadReadIds and fetchPage, whose callbacks use it. Which categories load
     * and whether this is home is read from the category field, not from the parameter.
     */
    public void setupViews(View view, Category category) {
        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.INVISIBLE);
        swipeRefresh = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_more);
        loadFreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_fresh);

        progressBar = (ProgressBar) view.findViewById(R.id.pw_spinner);
        layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page goes back to 1, the swipe spinner stops at once and the load-fresh bar
                // shows instead, then loadNews runs 500 ms later.
                refreshRequested = true;
                page = 1;
                swipeRefresh.setRefreshing(false);
                loadFreshLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadNews();

                    }
                }, 500);
            }
        });
        // Both decorations are removed before one is added, so repeated calls never stack spacing;
        // a tablet layout gets the 2 dp spacing, a phone none.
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
        layoutManager
                .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return spanSizeFor(position);
                    }
                });
        recyclerView.setLayoutManager(layoutManager);
        isHomeFeed = isHomeCategory(this.category);
        categories.clear();
        // A home feed fetches every configured home category, each into its own slot; with none
        // configured, one category of type news with id "0" is made.
        if (isHomeFeed) {
            if (AppConfig.getInstance().design.home.categories != null && AppConfig
                    .getInstance().design.home.categories.size() > 0) {
                categories.addAll(AppConfig.getInstance().design.home.categories);
            } else {
                Category newCategory = new Category();
                newCategory.id = "0";
                newCategory.type = "news";
                categories.add(newCategory);
            }
        } else {

            categories.add(this.category);
        }


        progressBar.setVisibility(View.VISIBLE);
        initNewsLists();
        // Built over newsLists, which initNewsLists has just filled with one empty list per
        // category.
        adapter = new ArticleAdapter(newsLists, isHomeFeed, categories, (Activity) context) {
            @Override
            public void onCategoryClick(Category category) {
                ((MainActivityNewDesign) getActivity()).selectCategory(category);
            }

            @Override
            public void onLoadingMoreChanged(boolean b) {
                loadingMore = b;
            }
        };
        loadReadIds();
        // First load: refresh is true, so each slot is replaced; the callbacks hide the progress
        // bar shown above.
        fetchPage(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleCount = recyclerView.getChildCount();
                totalCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (!loadingMore) {
                    // Triggers when the items past the visible ones number no more than the first
                    // visible position plus one. Example: total 20, visible 6, first visible 13
                    // gives 14 <= 14, so the next page loads; a list of 5 or fewer items never
                    // triggers.
                    if (totalCount - visibleCount <= (firstVisiblePosition + 1)) {
                        if (totalCount > 5) {
                            // Set before the delay so scroll events in the next 500 ms queue no
                            // more fetches.
                            loadingMore = true;

                            page++;
                            loadMoreLayout.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    fetchPage(false);

                                }
                            }, 500);
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        refreshRequested = false;
        page = 1;

    }


    /**
     * Updates read marks from outside; if the adapter is not built yet, the exception is caught
     * and printed.
     */
    public void setReadIds(ArrayList<String> readIds) {
        try {
            adapter.setSavedIds(readIds);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FeedLoadListener callback; this fragment is passed as the listener to every loadFeed call.
     */
    @Override
    public void setFreshLoadingVisible(boolean enabled) {
        loadFreshLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A configuration change can switch between tablet and phone layouts, so the spacing
     * decoration is swapped the same way setupViews does.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Saved state overrides the arguments read in setArguments, so a recreated fragment keeps
        // its category.
        if (savedInstanceState != null) {
            category = savedInstanceState
                    .getParcelable("category");
            categoryGroup = savedInstanceState.getParcelableArrayList("categoriesGroup");
        }
        // Set before inflating because setupViews, initNewsLists and the adapter use context.
        context = getActivity();

        if (category != null) {
            // Type "webpage" shows the slug in a WebView; any other type builds the post grid.
            if (category.type.equalsIgnoreCase("webpage"))
                inflateWebView(inflater, container);
            else
                inflateNewsView(inflater, container);
        }

        // Null when no category was set, leaving the fragment with no view.
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in setArguments, onCreateView and onViewStateRestored.
        outState.putParcelable("category", category);
        outState.putParcelableArrayList("categoriesGroup", categoryGroup);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            category = savedInstanceState
                    .getParcelable("category");
            categoryGroup = savedInstanceState.getParcelableArrayList("categoriesGroup");


        }
    }


    /**
     * Reads the category here so it is known before onCreateView runs.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        category = args
                .getParcelable("category");
        categoryGroup = args.getParcelableArrayList("categoriesGroup");
    }


}
