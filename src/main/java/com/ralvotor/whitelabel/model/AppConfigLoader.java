/*
 * Fetches pages of posts through NetworkManager and turns each JSON response into FeedPost lists.
 * One shared instance keeps the application context. load warms HomeCache with page 1 of the home
 * feed, while loadFeed sends one request per category, delivers each result with its index through
 * ArticlesCallback and counts down the open requests to hide the refresh bar. feedUrl builds every
 * request URL from the AppConfig feed key. Cached home and grid page-1 responses are replayed when
 * a later request for the same URL fails.
 */
package com.ralvotor.whitelabel.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.adapters.HomeCache;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.request.NetworkManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads pages of posts for the feed screens. Each category of a request is fetched on its own and
 * reported through ArticlesCallback with its index in the list passed in. Home and grid feeds keep
 * their last response in HomeCache, which is served when the network fails.
 */
public class AppConfigLoader {

    /**
     * articles holds one list (the posts of the category at index); isFirstPage is true for page 1,
     * whose posts replace the ones shown.
     */
    public interface ArticlesCallback {
        void onArticlesLoaded(ArrayList<ArrayList<FeedPost>> articles, int index, boolean isFirstPage);
    }

    public interface ErrorCallback {
        void onError();
    }

    /**
     * Shows or hides the "loading fresh posts" bar while a refresh is running.
     */
    public interface FeedLoadListener {
        void setFreshLoadingVisible(boolean show);
    }

    /**
     * Page size used for any category that does not set a positive postCount.
     */
    private static final int DEFAULT_RECORD_COUNT = 20;
    private static AppConfigLoader instance;
    private final Context context;

    private AppConfigLoader(Context context) {
        // The application context is kept because the singleton outlives whichever activity first
        // asked for it; the passed context is used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * synchronized so that two threads asking at once cannot create two loaders. Later calls
     * ignore their context argument and return the first instance.
     */
    public static synchronized AppConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfigLoader(context);
        }
        return instance;
    }

    /**
     * Warms the home cache with the first page of the home feed, when a config with a feed key is
     * already loaded.
     */
    public void load() {
        AppConfig config = AppConfig.getInstance();
        // Without a feed key the request URL would lack it, so nothing is requested.
        if (config == null || config.feedKey == null || TextUtils.isEmpty(config.feedKey)) {
            return;
        }
        final String url = feedUrl(homeCategory(), 1);
        NetworkManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Unlike loadFeed, a missing "status" counts as false here, so only responses that
                // report success outright are cached.
                if (response != null && response.optBoolean("status")) {
                    HomeCache.getInstance(context).put(url, response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public void loadFeed(final boolean refresh, final int page, ArrayList<Category> feeds,
                         final ArticlesCallback callback, final ErrorCallback errorCallback,
                         final FeedLoadListener listener, final boolean homeOrGrid) {
        // An empty or null category list sends no request and fires no callback, so the refresh
        // bar is never shown.
        if (feeds == null || feeds.size() == 0) {
            return;
        }
        if (refresh && listener != null) {
            listener.setFreshLoadingVisible(true);
        }
        // A one-element array lets the anonymous listeners share and decrement the count of
        // requests still open. For example, three categories start it at 3, and the bar hides when
        // the third one answers.
        final int[] pending = {feeds.size()};
        for (int i = 0; i < feeds.size(); i++) {
            final int index = i;
            final String url = feedUrl(feeds.get(i), page);
            NetworkManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing "status" counts as success here; only an explicit false is
                        // reported as an error.
                        if (response != null && response.optBoolean("status", true)) {
                            // Only page 1 of home or grid feeds is cached, keyed by its full URL,
                            // because that is the only case the error path replays.
                            if (homeOrGrid && page == 1) {
                                HomeCache.getInstance(context).put(url, response.toString());
                            }
                            deliver(response, index, page, callback);
                        } else if (errorCallback != null) {
                            errorCallback.onError();
                        }
                    } finally {
                        // Kept in finally so the count drops exactly once per request, even when
                        // delivery throws.
                        finished(pending, refresh, listener);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Page 1 of a home or grid feed falls back to the cached body stored for
                        // the same URL. Every other failed request goes straight to the error
                        // callback, as does a cache miss or a cached body that no longer parses.
                        String cached = homeOrGrid && page == 1 ? HomeCache.getInstance(context).get(url) : null;
                        if (cached != null) {
                            try {
                                deliver(new JSONObject(cached), index, page, callback);
                                // The return still runs the outer finally, so this request is
                                // counted as finished.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (errorCallback != null) {
                            errorCallback.onError();
                        }
                    } finally {
                        finished(pending, refresh, listener);
                    }
                }
            });
        }
    }

    /**
     * Hides the bar only for refreshes, and only once the last request of the batch has answered;
     * using <= 0 keeps the bar hidden even if the count goes below zero.
     */
    private void finished(int[] pending, boolean refresh, FeedLoadListener listener) {
        pending[0]--;
        if (pending[0] <= 0 && refresh && listener != null) {
            listener.setFreshLoadingVisible(false);
        }
    }

    /**
     * Turns the "data" array into FeedPosts, skipping entries that are not objects, and wraps them
     * as the single list the callback expects for its index. A missing array delivers an empty
     * list.
     */
    private void deliver(JSONObject response, int index, int page, ArticlesCallback callback) {
        ArrayList<FeedPost> posts = new ArrayList<>();
        JSONArray data = response.optJSONArray("data");
        if (data != null) {
            for (int j = 0; j < data.length(); j++) {
                JSONObject item = data.optJSONObject(j);
                if (item != null) {
                    posts.add(new FeedPost(context, item));
                }
            }
        }
        ArrayList<ArrayList<FeedPost>> articles = new ArrayList<>();
        articles.add(posts);
        if (callback != null) {
            callback.onArticlesLoaded(articles, index, page == 1);
        }
    }

    /**
     * The id "0" and type "home" are what feedUrl matches to pick the home feed URL.
     */
    private Category homeCategory() {
        Category home = new Category();
        home.id = "0";
        home.type = "home";
        return home;
    }

    /**
     * Category "0" (or type "home") pages through the home feed; any other category through its
     * own posts. Example: postsUrl + key + "/category/12/page/2/record/20".
     */
    private String feedUrl(Category category, int page) {
        // Without a loaded config the key is empty, and the html check below throws and is
        // skipped.
        AppConfig config = AppConfig.getInstance();
        String feedKey = config != null && config.feedKey != null ? config.feedKey : "";
        int records = category.postCount > 0 ? category.postCount : DEFAULT_RECORD_COUNT;
        String url;
        // For example, the home category on page 1 with no postCount gives homeUrl + key +
        // "/page/1/record/20".
        if ("0".equals(category.id) || "home".equalsIgnoreCase(category.type)) {
            url = AppConfig.homeUrl + feedKey + "/page/" + page + "/record/" + records;
        } else {
            url = AppConfig.postsUrl + feedKey + "/category/" + category.id + "/page/" + page + "/record/" + records;
        }
        // When the story detail design asks for an HTML body, "/content/html" is appended. Any
        // missing part of that config chain throws here and leaves the URL unchanged.
        try {
            if (config.design.storyDetail.bodyHtml) {
                url = url + "/content/html";
            }
        } catch (Exception ignored) {
        }
        return url;
    }
}
