/*
 * Lets the user search the feed: typing in the toolbar SearchView requests keyword suggestions
 * shown in a list over the results, and submitting a query requests matching posts and shows them
 * through an ArticleAdapter in a RecyclerView. Both requests are JsonTask calls to URLs built from
 * AppConfig; cancelAll("search") runs before each, and both are started with that same "search"
 * string. onCreate sets up the layout and views, while onCreateOptionsMenu creates the SearchView,
 * the suggestion adapter and all their listeners. ignoreQueryChange lets a tapped suggestion be
 * submitted without triggering another suggestion fetch.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.SearchManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.model.ArticleAdapter;
import com.ralvotor.whitelabel.other.request.JsonTask;
import com.android.viewerlib.f.RequestManager;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

    SearchView searchView;
    TextView noResultsView;
    SearchResultAdapter suggestionAdapter;
    ListView suggestionList;
    CardView searchCard;
    Context activityContext;
    RecyclerView resultsRecycler;
    /**
     * Current search results; searchPosts clears and refills this same list and places it in the
     * list of lists given to each new ArticleAdapter.
     */
    ArrayList<FeedPost> posts = new ArrayList<>();
    private ArticleAdapter resultsAdapter;
    RelativeLayout suggestionLayout;
    ProgressBar progressBar;
    /**
     * Titles from the latest suggestion response, cleared and refilled in place so the
     * SearchResultAdapter built on it in onCreateOptionsMenu can simply be notified.
     */
    private ArrayList<String> suggestionTitles = new ArrayList<>();
    MenuItem searchMenuItem;

    /**
     * Set just before a tapped suggestion is put into the SearchView; the next onQueryTextChange
     * consumes and resets it instead of fetching suggestions, and onQueryTextSubmit also resets
     * it.
     */
    boolean ignoreQueryChange = false;

    /**
     * Joins searchUrl, the feed key, the encoded keyword and a fixed first page of 20 records,
     * adding /content/html when htmlSearchContent is on. For the query "top news" the keyword
     * segment becomes top%20news.
     */
    private String buildSearchUrl(String query) {
        // The keyword is percent-encoded as a single URL path segment; characters a segment
        // allows as they are (such as & and =) stay unencoded.
        String string = Uri.encode(query, "$&+,;=:@");
        String searchUrl = AppConfig.initialize(this).settings.features.htmlSearchContent ? AppConfig.searchUrl + AppConfig.getInstance().feedKey + "/keyword/" + string + "/page/1/record/20/content/html" : AppConfig.searchUrl + AppConfig.getInstance().feedKey + "/keyword/" + string + "/page/1/record/20";
        return searchUrl;
    }

    private String buildSuggestionUrl(String query) {
        // A slash is not in the allowed set, so it is encoded as %2F and a query like a/b stays
        // one keyword segment instead of adding a path level.
        String string = Uri.encode(query, "$&+,;=:@");
        String suggestUrl = AppConfig.suggestKeywordUrl + AppConfig.getInstance().feedKey + "/keyword/" + string;
        return suggestUrl;
    }

    private void fetchSuggestions(String query) {
        // Cancelling first leaves only the newest request pending during a burst of keystrokes;
        // because searchPosts cancels the same string, typing also cancels an unfinished search.
        RequestManager.getInstance(this).getRequestQueue().cancelAll("search");
        new JsonTask(this) {

            @Override
            protected void onStart() {

            }

            @Override
            protected void onError(com.android.volley.VolleyError error, String url) {
                suggestionLayout.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                searchCard.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(JSONObject json, String url) {

                try {
                    // Results are hidden while suggestions are shown, and are restored by the
                    // error and exception paths, when no suggestions come back and when the
                    // suggestions are dismissed.
                    resultsRecycler.setVisibility(View.GONE);
                    // A missing "data" array or "post_title" field throws and lands in the catch
                    // below.
                    JSONArray suggestionsResponse = json.getJSONArray("data");
                    suggestionTitles.clear();
                    for (int i = 0; i < suggestionsResponse.length(); i++) {
                        JSONObject suggestion = suggestionsResponse.getJSONObject(i);
                        String title = suggestion.getString("post_title");
                        suggestionTitles.add(title);
                    }
                    // The overlay, list and card are shown first and hidden again when no titles
                    // came back.
                    suggestionLayout.setVisibility(View.VISIBLE);
                    suggestionList.setVisibility(View.VISIBLE);
                    searchCard.setVisibility(View.VISIBLE);
                    if (suggestionTitles != null) {
                        if (suggestionTitles.size() == 0) {
                            suggestionLayout.setVisibility(View.GONE);
                            searchCard.setVisibility(View.GONE);
                            resultsRecycler.setVisibility(View.VISIBLE);
                        }
                        // suggestionAdapter is set only once the menu is built, hence the null
                        // check.
                        if (suggestionAdapter != null) {
                            suggestionAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception ex) {
                    resultsRecycler.setVisibility(View.VISIBLE);
                    suggestionLayout.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                }
            }
        }.start(buildSuggestionUrl(query), true, "search");
    }

    private void searchPosts(String query) {

        // Old results are cleared and the current adapter notified before the request, so the list
        // is empty while the progress bar shows.
        if (posts.size() > 0) {
            posts.clear();
            if (resultsAdapter != null) resultsAdapter.notifyDataSetChanged();
        }
        noResultsView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        resultsRecycler.setVisibility(View.VISIBLE);
        RequestManager.getInstance(this).getRequestQueue().cancelAll("search");
        new JsonTask(this) {


            @Override
            protected void onStart() {

            }

            @Override
            protected void onError(com.android.volley.VolleyError error, String url) {
                // A failed request hides the progress bar and shows the no-results message.
                progressBar.setVisibility(View.INVISIBLE);
                noResultsView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccess(JSONObject json, String url) {
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    // Expected shape is a "data" object holding a "posts" array; each element
                    // becomes a FeedPost.
                    JSONObject jsonData = json.getJSONObject("data");
                    JSONArray jsonPosts = jsonData.getJSONArray("posts");

                    if(jsonPosts.length() == 0){
                        noResultsView.setVisibility(View.VISIBLE);
                    } else {
                        noResultsView.setVisibility(View.GONE);
                        posts.clear();
                        for (int i = 0; i < jsonPosts.length(); i++) {
                            JSONObject jsonPost = jsonPosts.getJSONObject(i);
                            FeedPost p = new FeedPost(SearchActivity.this, jsonPost);
                            posts.add(p);
                        }

                        // The results go in as a single list under a single category whose type is
                        // "news".
                        Category category = new Category();
                        category.type = "news";
                        ArrayList<Category> categories = new ArrayList<>();
                        categories.add(category);

                        ArrayList<ArrayList<FeedPost>> postList = new ArrayList<>();
                        postList.add(posts);
                        // A new adapter is built for each search. resultsAdapter stays null until
                        // the first successful search, so the notifyDataSetChanged call above
                        // checks it for null.
                        resultsAdapter = new ArticleAdapter(postList, false, categories, SearchActivity.this) {
                            // Category clicks and load-more changes are ignored, so results stay
                            // limited to the one page of 20 records the URL asks for.
                            @Override
                            public void onCategoryClick(Category category) {

                            }

                            @Override
                            public void onLoadingMoreChanged(boolean loading) {

                            }
                        };

                        resultsRecycler.setAdapter(resultsAdapter);
                    }


                } catch (Exception ex) {
                    // A parse failure also shows the no-results message; the progress bar was
                    // already hidden above.
                    noResultsView.setVisibility(View.VISIBLE);
                    ex.printStackTrace();
                }
            }
        }.start(buildSearchUrl(query), true, "search");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors the opening transition from onCreate: the previous screen fades in while this
        // one slides out to the right.
        overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation follows showCategories, and the theme is picked from the theme color before
        // setContentView so the layout inflates with it.
        if (AppConfig.initialize(this).showCategories)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (AppConfig.initialize(this).settings.colors.themeColor.equalsIgnoreCase("#FFFFFF"))
            setTheme(R.style.AppThemeLight);
        else setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_search);

        // This screen slides in from the right while the previous one fades out.
        overridePendingTransition(R.anim.side_navigation_in_from_right, R.anim.side_navigation_fade_out);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Helper.setActionBarColor(this);

        getSupportActionBar().setTitle("Searched Results");

        // The title is set again as a span so its text takes settings.colors.titleColor, which
        // must be a string Color.parseColor accepts.
        Spannable spannable = new SpannableString(getSupportActionBar().getTitle());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(this).settings.colors.titleColor)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(spannable);

        activityContext = this;
        searchCard = (CardView) findViewById(R.id.searchCard);
        suggestionList = (ListView) findViewById(R.id.searchSuggestion);
        suggestionLayout = (RelativeLayout) findViewById(R.id.rl_searchSuggetion);
        // Tapping the area around the suggestions dismisses them and collapses the search field;
        // searchView is assigned in onCreateOptionsMenu, so this relies on the menu having been
        // built.
        suggestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionLayout.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                searchView.onActionViewCollapsed();

            }
        });
        noResultsView = (TextView) findViewById(R.id.noArticleFound);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        try {
            AnalyticsTracker.trackScreen("SearchScreen", this);
        } catch (Exception e) {

        }

        resultsRecycler = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The no-results message stays hidden until a search finishes.
        noResultsView.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(searchMenuItem);

        // Searchable info is looked up for this activity's component, so the system search
        // configuration applies to this view.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);


        searchView.setQueryHint("Search News");
        // Losing focus hides the suggestions and shows results; gaining focus shows the overlay
        // but keeps the list and card hidden until a suggestion response fills them.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    suggestionLayout.setVisibility(View.GONE);
                    resultsRecycler.setVisibility(View.VISIBLE);
                } else {
                    suggestionLayout.setVisibility(View.VISIBLE);
                    suggestionList.setVisibility(View.GONE);
                    searchCard.setVisibility(View.GONE);
                }
            }
        });

        suggestionAdapter = new SearchResultAdapter(this, R.layout.search_result, suggestionTitles);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row's tag becomes the query. The flag is set first because setQuery
                // changes the text, which calls onQueryTextChange before the submit, and the flag
                // stops that call from fetching suggestions for the chosen title.
                String tag = (String) view.getTag();
                ignoreQueryChange = true;
                searchView.setQuery(tag, true);

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false below lets the SearchView do its own close handling after the
                // overlay is hidden.
                suggestionLayout.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.VISIBLE);
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting starts the search and hides the suggestions; returning false leaves
                // the SearchView's default submit handling in place.
                searchPosts(query);
                suggestionLayout.setVisibility(View.GONE);
                ignoreQueryChange = false;
                searchCard.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (ignoreQueryChange) {
                    ignoreQueryChange = false;

                } else {
                    // Empty text closes the suggestions and shows results without any request; any
                    // other text fetches suggestions on every change.
                    if (newText.equalsIgnoreCase(""))
                    {
                        suggestionLayout.setVisibility(View.GONE);
                        searchCard.setVisibility(View.GONE);
                        resultsRecycler.setVisibility(View.VISIBLE);
                    } else fetchSuggestions(newText);
                }
                return false;
            }
        });

        // Expanding the SearchView as soon as the menu is built opens the search field right away.
        searchView.setIconified(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        int id = item.getItemId();
        // Only the up arrow is handled here, routed to onBackPressed so it gets the same exit
        // animation as the back key.
        switch (id) {
            case android.R.id.home:
                success = true;
                onBackPressed();
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }
}
