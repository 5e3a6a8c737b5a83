/*
 * Home-screen widget that shows one post at a time from a configured category, with next, previous
 * and open buttons. onUpdate picks the category, builds the feed URL, and then either renders from
 * a JSON response cached in this provider's SharedPreferences or shows default text and starts a
 * network request. onResponse caches that JSON, parses it and shows the first post. onReceive
 * handles the button broadcasts by moving a stored position and running onUpdate again, or by
 * opening the current item. context, posts, categoryLists and views are instance fields filled by
 * onUpdate and parseResponse, so the other methods depend on those having run first.
 */
package com.ralvotor.whitelabel.widget.JsonParser;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app widget provider that shows the posts of a category using RemoteViews
 * and listens to update broadcasts.
 */
public class SimpleWidgetProvider extends AppWidgetProvider implements
        Response.ErrorListener, Response.Listener<JSONObject> {

    ArrayList<ArrayList<FeedPost>> categoryLists;
    private ArrayList<PostItem> posts;
    private String descText;
    private String imageUrl;
    private String feedUrl;
    private RemoteViews views;
    private String categoryId;
    private int[] widgetIds;
    SharedPreferences prefs;

    /**
     * These codes travel in the "type" extra and also serve as PendingIntent request codes.
     * actionNone (0) marks a broadcast that did not come from a button.
     */
    private int actionBookmark = 3;
    private int actionRefresh = 5;
    private int actionShare = 4;
    private int actionNext = 1;
    private int actionPrevious = 2;
    private int actionNone = 0;
    private String typeExtraKey = "type";
    private String positionPrefKey = "position";
    private Context context;

    /**
     * The type doubles as the request code, so each button keeps a distinct PendingIntent even
     * though all of them share one action. FLAG_UPDATE_CURRENT refreshes the widget ids in an
     * existing one.
     */
    private PendingIntent createPendingIntent(Context context,
                                              int[] widgetIds, int type) {
        Intent intent = new Intent(context, SimpleWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        intent.putExtra(typeExtraKey, type);
        return PendingIntent.getBroadcast(context, type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Lazily opens the same preferences file saveWidgetData writes to. It holds both the position
     * int and the cached JSON, keyed by category id.
     */
    private SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(SimpleWidgetProvider.class
                    .getName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Opens the item from the first category list that parseResponse built, using this.context
     * from onUpdate. The position falls back to 0 when no posts were parsed.
     */
    private void openFeedItem(Context context, int position) {
        if (posts == null) {
            position = 0;
        }
        Helper.openPhotoOrStory(this.context, categoryLists.get(0), position);
    }

    /**
     * Caches the widget response for the current category.
     */
    private void saveWidgetData(String widgetText) {
        // Uses this.context and categoryId, both set by onUpdate, so the cache key is the current
        // category. commit writes synchronously before the response is parsed.
        Context mContext = this.context;
        SharedPreferences widgetPrefs = mContext.getSharedPreferences(SimpleWidgetProvider.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = widgetPrefs.edit();
        editor.putString(categoryId, widgetText);
        editor.commit();

    }

    /**
     * An incoming post is skipped when any existing item matches it by postId or by guid, ignoring
     * case, so an existing "A1" blocks an incoming "a1". When the target list is empty, the whole
     * response is added with no checks.
     */
    private void mergeItems(ArrayList<FeedPost> response, int catPos) {
        if (response != null && response.size() > 0
                && categoryLists.get(catPos).size() > 0) {
            for (FeedPost feedPost : response) {
                boolean itemAlredyPresent = false;
                for (FeedPost items : categoryLists.get(catPos)) {
                    if (items != null
                            && (items.postId != null
                            && items.postId.equalsIgnoreCase(feedPost.postId)
                            || items.guid != null
                            && items.guid.equalsIgnoreCase(feedPost.guid)))
                        itemAlredyPresent = true;
                }
                if (!itemAlredyPresent) {
                    categoryLists.get(catPos).add(feedPost);
                }
            }
        } else if (response != null) {
            categoryLists.get(catPos).addAll(response);
        }

    }

    /**
     * Creates a single inner list at index 0, which is the index mergeItems and openFeedItem use.
     */
    private void initCategoryLists() {
        categoryLists = new ArrayList<ArrayList<FeedPost>>();
        for (int i = 0; i < 1; i++) {
            categoryLists.add(new ArrayList<FeedPost>());
        }
    }

    /**
     * The response is parsed twice. PostListParser fills posts (title and thumbnail) whatever the
     * status is, and FeedPost objects for opening items are built only when "status" is true.
     */
    private void parseResponse(JSONObject response) {
        PostListParser postListParser = new PostListParser();
        posts = postListParser.parse(response.toString());

        if (response.optBoolean("status")) {
            ArrayList<FeedPost> tempFeedList = null;
            JSONArray data = response.optJSONArray("data");
            if (data != null && data.length() > 0) {

                tempFeedList = new ArrayList<FeedPost>();
                for (int i = 0, postSize = data.length(); postSize > i; i++) {
                    FeedPost feedPost;
                    try {

                        // An element that fails to parse is skipped and the rest continue. Each
                        // post is tagged with the current categoryId.
                        feedPost = new FeedPost(context, data.getJSONObject(i));
                        feedPost.categoryId = categoryId;
                        tempFeedList.add(feedPost);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // The lists are rebuilt just before the merge, so the target is empty and mergeItems
            // takes its addAll path; the list then mirrors this response.
            initCategoryLists();
            mergeItems(tempFeedList, 0);

        }
    }

    /**
     * Needs context and feedUrl from onUpdate. Without a network connection nothing is requested
     * and the widget keeps its default text.
     */
    public void loadFeed() {
        if (Helper.isNetworkAvailable(context)) {
            context.getResources().getString(
                    R.string.widget_defualt_text);
            NetworkManager.getInstance(context).requestJson(feedUrl, this, this);

        }
    }

    /**
     * Errors are ignored, so the widget keeps whatever onUpdate last showed.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * The JSON is cached first so the next onUpdate can render from preferences. This path always
     * shows post 0, not the stored position. An empty posts list throws inside the try, and the
     * widget is left as it was.
     */
    @Override
    public void onResponse(JSONObject response) {

        try {
            saveWidgetData("" + response.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        parseResponse(response);
        try {

            if (views != null) {
                // views is the last RemoteViews built in onUpdate's loop, and it is pushed to
                // every id in widgetIds.
                views.setTextViewText(R.id.desc, posts.get(0).getTitle() + "");
                // The logo is set first; Picasso replaces it asynchronously once the thumbnail
                // loads.
                views.setImageViewResource(R.id.widgetIV, R.drawable.imagelogo);

                String imageUrl = posts.get(0).getThumbImage();
                if (!TextUtils.isEmpty(imageUrl))
                    Picasso.with(context).load(imageUrl).into(views, R.id.widgetIV, widgetIds);
                AppWidgetManager.getInstance(context).updateAppWidget(widgetIds, views);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The button intents use ACTION_APPWIDGET_UPDATE with widget ids, so this call dispatches
        // to onUpdate first. That sets context and, when a cache exists, posts, before the type is
        // examined below.
        super.onReceive(context, intent);
        int position = actionNone;
        int type = intent.getIntExtra(typeExtraKey, actionNone);
        int currentPosition = getPrefs(context).getInt(positionPrefKey,
                actionNone);

        try {
            // Next moves only while a later post exists: with 10 posts, position 9 stays at 9.
            // Previous moves only above 0. Bookmark, share and refresh all open the current item
            // and return without re-rendering.
            if (type == actionNext && currentPosition < posts.size() - 1) {
                position = currentPosition + 1;
                getPrefs(context).edit().putInt(positionPrefKey, position)
                        .commit();
            } else if (type == actionPrevious && currentPosition > 0) {
                position = currentPosition - 1;
                getPrefs(context).edit().putInt(positionPrefKey, position)
                        .commit();
            } else if (type == actionBookmark || type == actionShare
                    || type == actionRefresh) {
                openFeedItem(context, currentPosition);
                return;
            }
            // Any button type reaches this point, even at a list boundary where the position did
            // not change, so the widgets are rendered again.
            if (type != actionNone) {
                AppWidgetManager appWidgetManager = AppWidgetManager
                        .getInstance(context.getApplicationContext());
                int[] appWidgetIds = appWidgetManager
                        .getAppWidgetIds(new ComponentName(context
                                .getApplicationContext(),
                                SimpleWidgetProvider.class));
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    // This runs onUpdate a second time, and it reads the newly committed position
                    // from preferences.
                    this.onUpdate(context, appWidgetManager, appWidgetIds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onUpdate(Context currentContext,
                         AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Update each of the widgets
        int len = appWidgetIds.length;
        this.context = currentContext;
        widgetIds = appWidgetIds;
        AppConfig appConfig = AppConfig.initialize(context);
        int currentPosition = getPrefs(context).getInt(positionPrefKey, 0);
        String feedKey = appConfig.feedKey;
        // The category comes from the settings preference WIDGET_CAT_ID and falls back to the
        // AppConfig widget default when that is null or empty.
        categoryId = Helper.getPrefString(context,
                SettingsActivity.class.getName(), "WIDGET_CAT_ID");
        if (categoryId == null || TextUtils.isEmpty(categoryId)) {
            categoryId = AppConfig.initialize(context).settings.widgetConfig.categoryId;
        }
        // The cache is keyed by category, so after a category change the old category's cached
        // response is not used.
        String jsonResponseInSharedPref = getPrefs(context).getString(categoryId, "");

        // For category 7 this gives postsUrl + feedKey +
        // "/category/7/page/1/record/10/content/html", which requests the first 10 posts.
        feedUrl = AppConfig.postsUrl + feedKey + "/category/" + categoryId + "/page/1/record/" + 10 + "/content/html";

        // When a cache exists the widget renders from it and no request is made; a network request
        // starts only when the cache for this category is empty.
        if (jsonResponseInSharedPref != null && !TextUtils.isEmpty(jsonResponseInSharedPref)) {
            try {
                JSONObject jsonResponse = JSONObjectInstrumentation.init(jsonResponseInSharedPref);
                parseResponse(jsonResponse);
                // When the stored position is past the end of the list, descText and imageUrl keep
                // their current values.
                if (currentPosition < posts.size()) {
                    descText = posts.get(currentPosition).title;
                    imageUrl = posts.get(currentPosition).getThumbImage();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            descText = context.getResources().getString(
                    R.string.widget_defualt_text);
            imageUrl = "";
            loadFeed();
        }
        for (int i = 0; i < len; i++) {
            int appWidgetId = appWidgetIds[i];
            String pkgName = context.getPackageName();
            // The views field is overwritten for each widget, and onResponse later reuses the last
            // one built.
            views = new RemoteViews(pkgName, R.layout.widget_layout);
            views.setTextViewText(R.id.desc, descText);
            // The placeholder shows until Picasso loads the thumbnail asynchronously into this
            // widget id only.
            views.setImageViewResource(R.id.widgetIV, R.drawable.placeholder_default_image);
            if (!TextUtils.isEmpty(imageUrl))
                Picasso.with(context).load(imageUrl).into(views, R.id.widgetIV, new int[]{appWidgetId});

            // setting the pending intent for each image button
            views.setOnClickPendingIntent(R.id.sync_button, createPendingIntent(
                    context, appWidgetIds, actionNext));
            views.setOnClickPendingIntent(R.id.sync_button1,
                    createPendingIntent(context, appWidgetIds, actionPrevious));
            views.setOnClickPendingIntent(R.id.bookmarkIV, createPendingIntent(
                    context, appWidgetIds, actionBookmark));
            views.setOnClickPendingIntent(R.id.shareIV, createPendingIntent(
                    context, appWidgetIds, actionShare));
            views.setOnClickPendingIntent(R.id.rr, createPendingIntent(context,
                    appWidgetIds, actionRefresh));
            // Tell the AppWidgetManager to update the widget

            appWidgetManager.updateAppWidget(appWidgetId, views);

        }
    }
}
