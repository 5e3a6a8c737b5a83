/*
 * Shows a swipeable pager of stories with a position counter in the toolbar, favourites backed by
 * a bookmark database, sharing, font-size and day/night settings, banner and interstitial ads, and
 * analytics. Stories come from a pending stash or an intent extra list; when the screen is opened
 * from a notification or a web view, a single story is fetched by id over the network instead.
 * currentPosition is shared state: it is -1 while a single story loads, which makes the menu,
 * settings and favourite code skip their work, and otherwise it is an index into stories that the
 * page listener keeps current. Mode and font size are kept in SharedPreferences, and changing
 * either calls notifyDataSetChanged on the pager adapter, whose getItemPosition reloads the
 * visible fragment. onCreate must bind views, preferences and fontButtons before it restores state
 * and builds the pager, and onCreateOptionsMenu fills the menu-item fields that later icon updates
 * depend on.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.ads.InterstitialAd;
import com.ralvotor.whitelabel.other.logging.Logger;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.Analytics;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONObject;

public class StoryDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Package names of installed apps that handle plain-text ACTION_SEND and match a fixed prefix.
     * onCreate resets each to "" before searching, so an empty string means no match was found.
     */
    public static String whatsappPackage, facebookPackage, twitterPackage;
    /**
     * isFavorite is a boxed Boolean that stays null until updateFavoriteState or toggleFavorite
     * sets it; refreshIcons unboxes it.
     */
    Boolean fromNotification, isFavorite;
    /**
     * viewCount counts page selections since the last interstitial and is reset to 0 when one is
     * shown; currentIndex mirrors the selected page.
     */
    int viewCount = 0, currentIndex;
    TextView commentsCountView, titleView;
    LinearLayout commentsLayout;
    MenuItem fontItem, shareItem, favoriteItem;
    BookmarkDbHelper bookmarks = new BookmarkDbHelper(this);
    /**
     * Index of the story on screen, or -1 while openStoryById waits for the network; code that
     * shows settings or favourites checks for a negative value first.
     */
    int currentPosition = 0;
    /**
     * favoriteIds holds ids already bookmarked when the screen opened, and viewedIds holds ids
     * opened this session; markViewed uses both to call open at most once per id.
     */
    ArrayList<String> favoriteIds = new ArrayList<>();
    ArrayList<String> viewedIds = new ArrayList<>();
    public Context activityContext;
    Drawable commentsIcon;
    RelativeLayout settingsBar;
    Analytics storyAdHelper;
    private StoryPagerAdapter pagerAdapter;
    private boolean showAds;
    /**
     * Spacing for in-list ad placeholders: one is inserted at each non-zero multiple of this index
     * when showAds is set.
     */
    private int adInterval = 5;
    /**
     * Number of interstitials shown so far; each one raises the number of page views needed before
     * the next.
     */
    int adCycle = 0;
    ArrayList<FeedPost> stories = new ArrayList<>();
    ViewPager pager;
    InterstitialAd interstitialAd;
    Context context;
    /**
     * Stored font step in the range -1..3; the matching button is fontButtons[fontSizeIndex + 1].
     */
    private int fontSizeIndex = 0;
    FancyButton fontButtons[];
    FancyButton dayModeButton, nightModeButton;
    /**
     * Either "day mode" or "night mode", compared case-insensitively; read from the
     * "storyPageMode" preferences by applyStoredMode.
     */
    String mode;
    SharedPreferences modePrefs;
    int textColor;

    /**
     * Fetches one story as JSON and, on success, replaces the whole list with that single story at
     * position 0 and builds the pager. The url argument is used only when the server reports
     * failure in one particular build.
     */
    private void loadStory(final Context context, String postUrl, final ProgressBar progressBar, final String errorMessage,final String url) {
        NetworkManager.getInstance(context).requestJson(postUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.INVISIBLE);

                if (response != null) {
                    try {
                        // A missing "status" or "data" key throws JSONException, which the catch
                        // below turns into the same error dialog.
                        Boolean status = response.getBoolean("status");

                        if (status) {
                            JSONObject data = response.getJSONObject("data");
                            FeedPost post = new FeedPost(context, data);
                            // Starting a fresh one-item list makes the pager show exactly the
                            // fetched story, and the counter reads "1/1".
                            stories.clear();
                            stories = new ArrayList<>();
                            stories.add(post);
                            currentPosition = 0;
                            setupPager();
                        } else {
                            // For this one package, a failed lookup opens the original url instead
                            // of showing an error: in an external browser when the config asks for
                            // it, otherwise in WebViewActivity.
                            if(getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.navodayatimes")){
                                if(AppConfig.getInstance().design.features.externalBrowser){
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(i);
                                } else{
                                    Intent intent = new Intent(StoryDetailActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }
                                // Closes this screen so that Back from the opened page does not
                                // return to an empty pager.
                                finish();
                            } else{
                                showErrorDialog(errorMessage);
                            }
                        }
                    } catch (Exception ex) {
                        showErrorDialog(errorMessage);
                    }
                } else {
                    showErrorDialog(errorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                showErrorDialog(errorMessage);
            }
        });
    }

    /**
     * Repaints the font and share icons with the white colour resource; onCreateOptionsMenu calls
     * it only in night mode, replacing the accent-coloured icons set just before.
     */
    private void tintMenuIcons(Menu menu) {
        final com.joanzapata.android.iconify.IconDrawable shareIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_share).colorRes(R.color.white).actionBarSize();
        final com.joanzapata.android.iconify.IconDrawable fontIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_font).colorRes(R.color.white).actionBarSize();

        menu.findItem(R.id.action_font).setIcon(fontIconDrawable);
        menu.findItem(R.id.action_share).setIcon(shareIconDrawable);
    }


    /**
     * Calls story.open only the first time an id is seen, and never for stories that were
     * bookmarked when the screen opened.
     */
    private void markViewed(FeedPost story) {
        if (favoriteIds.contains(story.postId) || viewedIds.contains(story.postId)) {

        } else {
            viewedIds.add(story.postId);
            story.open(this);
        }
    }


    /**
     * Shows an alert titled with the app name; its OK button runs onBackPressed, so dismissing the
     * alert also leaves the screen. Any exception while building or showing the dialog is
     * swallowed.
     */
    private void showErrorDialog(String message) {
        try{
            new AlertDialog.Builder(context)
                    .setTitle(AppConfig.initialize(context).appName)
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Going back here also applies the task-root routing and result
                            // setting in onBackPressed.
                            StoryDetailActivity.this.onBackPressed();
                        }
                    })
                    .show();
        } catch (Exception e){}
    }


    /**
     * The flag has inverted sense: true draws the outline star (not a favourite) and false draws
     * the filled star. The accent colour is used by default, and night mode repaints the icon
     * white. Needs favoriteItem from onCreateOptionsMenu; a null item or a bad colour string ends
     * in the catch.
     */
    private void updateFavoriteIcon(boolean a) {
        try {
            if (a){
                final com.joanzapata.android.iconify.IconDrawable favoriteIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_star_o).color(Color.parseColor(AppConfig.initialize(this).design.theme.accentColor)).actionBarSize();
                favoriteItem.setIcon(favoriteIconDrawable);
                // The accent-coloured icon set just above is replaced, so in night mode only the
                // white variant is visible.
                if(mode.equalsIgnoreCase("night mode")){
                    final com.joanzapata.android.iconify.IconDrawable favoriteIconDrawable1 = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_star_o).color(Color.parseColor("#FFFFFF")).actionBarSize();
                    favoriteItem.setIcon(favoriteIconDrawable1);
                }
            }
            else{
                final com.joanzapata.android.iconify.IconDrawable favoriteIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_star).color(Color.parseColor(AppConfig.initialize(this).design.theme.accentColor)).actionBarSize();
                favoriteItem.setIcon(favoriteIconDrawable);
                if(mode.equalsIgnoreCase("night mode")){
                    final com.joanzapata.android.iconify.IconDrawable favoriteIconDrawable1 = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_star).color(Color.parseColor("#FFFFFF")).actionBarSize();
                    favoriteItem.setIcon(favoriteIconDrawable1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the single-story URL and starts the fetch. Example: id "42" gives postByIdUrl +
     * "42/website_key/" + feedKey, and "/content/html" is appended when HTML content is enabled.
     */
    private void openStoryById(boolean fromNotificationPanel, Context context, String id, String errorMessage,final String url) {
        String postIdUrl = AppConfig.postByIdUrl + id + "/website_key/" + AppConfig.initialize(context).feedKey;

        // That package, when the story was not opened from the notification panel, looks the id up
        // through the GUID endpoint, which always asks for HTML content.
        if(getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.navodayatimes") && !fromNotificationPanel){
            postIdUrl = AppConfig.postByGuidUrl+ id+"/website_key/"+AppConfig.initialize(context).feedKey+"/content/html";
        } else{
            if(AppConfig.initialize(context).design.features.htmlContentEnabled){
                postIdUrl = AppConfig.postByIdUrl + id + "/website_key/" + AppConfig.initialize(context).feedKey + "/content/html";
            }
        }

        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // Marks the screen as loading; setupPager, toggleSettingsBar, updateFavoriteState and
        // onCreateOptionsMenu all skip work until loadStory sets the position back to 0.
        this.currentPosition = -1;

        loadStory(context, postIdUrl, progressBar,errorMessage,url);
    }

    /**
     * Requests a comment count only when the configured comments provider name matches and pos is
     * inside the list; the URL combines the provider's siteId and the story's postId.
     */
    private void loadCommentCount(int pos) {
        if (AppConfig.initialize(this).design.features.commentsProvider.name.equalsIgnoreCase("vuukle")) {
            if (stories.size() > pos) {
                String uri = "http://vuukle.com/api.asmx/getCommentCountListJSON" + "?id=" + AppConfig.initialize(this).design.features.commentsProvider.siteId + "&list=" +stories.get(pos).postId;

                NetworkManager.getInstance(context).requestJson(uri, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
        }
    }


    /**
     * Starts an analytics session and records the story at position. An out-of-range position or a
     * storyAdHelper that has not been assigned ends in the catch, so tracking never stops the page
     * change.
     */
    private void trackStoryView(int position) {
        try {
            storyAdHelper.startSession(this);
            storyAdHelper.trackStory(this, stories.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("all")
    private void readStoriesFromIntent() {
        // Replaces the whole list with the intent's parcelable list; without the extra, the
        // current list is left as it is.
        if (getIntent() != null && getIntent().hasExtra("newsItems")) {
            stories = getIntent().getParcelableArrayListExtra("newsItems");
        }
    }


    /**
     * Applies the saved mode to the theme, the comments icon, the toolbar and the title colour.
     * Defaults to "day mode" when nothing is stored. computeTextColor runs even if theming threw,
     * so textColor always follows mode.
     */
    private void applyStoredMode() {
        try {
            mode = modePrefs.getString("mode", "day mode");
            if (mode.equalsIgnoreCase("night mode")) {
                applyNightTheme();
                applyNightActionBar();
            } else {
                applyDayTheme();
                titleView.setTextColor(Color.parseColor(AppConfig.initialize(this).design.theme.textColor));
                Helper.setActionBarColor(this);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        computeTextColor();
    }


    /**
     * The five font buttons are stored in font-step order, so step s (from -1 to 3) is at index s
     * + 1. All five get this activity as their click listener; the two mode buttons are only
     * styled here.
     */
    private void setupFontButtons() {
        fontButtons = new FancyButton[5];
        fontButtons[0] = (FancyButton) findViewById(R.id.fontMinusOne);
        fontButtons[1] = (FancyButton) findViewById(R.id.fontZero);
        fontButtons[2] = (FancyButton) findViewById(R.id.fontPlusOne);
        fontButtons[3] = (FancyButton) findViewById(R.id.fontPlusTwo);
        fontButtons[4] = (FancyButton) findViewById(R.id.fontPlusThree);

        dayModeButton = (FancyButton) findViewById(R.id.dayMode);
        nightModeButton = (FancyButton) findViewById(R.id.nightMode);

        for (int i = 0; i < fontButtons.length; i++) {
            fontButtons[i].setBackgroundColor(Color.parseColor("#ffffff"));
            fontButtons[i].setRadius(8);
            fontButtons[i].setFocusBackgroundColor(Color.parseColor("#dddddd"));
            fontButtons[i].setBorderWidth(1);
            fontButtons[i].setBorderColor(Color.BLACK );
            fontButtons[i].setBorderColor(Color.BLACK);
            fontButtons[i].setOnClickListener(this);
        }
        dayModeButton.setBackgroundColor(Color.parseColor("#ffffff"));
        dayModeButton.setRadius(8);
        dayModeButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        dayModeButton.setBorderWidth(1);
        dayModeButton.setBorderColor(getResources().getColor(R.color.black));

        nightModeButton.setBackgroundColor(Color.parseColor("#000000"));
        nightModeButton.setRadius(8);
        nightModeButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        nightModeButton.setBorderWidth(1);
        nightModeButton.setBorderColor(getResources().getColor(R.color.black));
    }


    /**
     * notifyDataSetChanged makes the adapter's getItemPosition reload the visible fragment in the
     * new mode; the text colour and toolbar icons are then recomputed from the updated mode field.
     */
    private void refreshMode() {
        try {
            pagerAdapter.notifyDataSetChanged();
            computeTextColor();
            refreshIcons();
        } catch(Exception e) {

        }
    }


    /**
     * Rebuilds favoriteIds from the bookmark database for every loaded story. It runs only on the
     * list path in onCreate, before setupPager, so markViewed can skip stories that are already
     * bookmarked.
     */
    private void collectFavoriteIds() {
        try {
            favoriteIds.clear();
            for (int i = 0; i < stories.size(); i++) {
                if (bookmarks.isBookmarked(stories.get(i).postId)) {
                    favoriteIds.add(stories.get(i).postId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Highlights the button for the saved step, which defaults to 0 (the second button). A stored
     * value outside -1..3 gives an index outside the array, which ends in the catch with nothing
     * highlighted.
     */
    private void restoreFontSize() {
        try {
            SharedPreferences settings = getSharedPreferences("storyPageFontSize", MODE_PRIVATE);
            fontSizeIndex = settings.getInt("fontSize", 0);
            fontButtons[fontSizeIndex+1].setBackgroundColor(Color.parseColor("#2196f3"));
            fontButtons[fontSizeIndex+1].setFocusBackgroundColor(Color.parseColor("#bbdefb"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens WebViewActivity with the current story and a "comments" header. currentPosition must
     * be a valid index here; -1 while loading would throw.
     */
    private void openComments() {
        Intent intent=new Intent(this, WebViewActivity.class);
        intent.putExtra("story",stories.get(currentPosition));
        intent.putExtra("header","comments");
        startActivity(intent);
    }


    /**
     * Layers a solid colour under a transparent layer to build the night toolbar background, and
     * makes the title white.
     */
    private void applyNightActionBar() {
        ColorDrawable transparent = new ColorDrawable(Color.parseColor("#000000"));
        ColorDrawable transparent1 = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        Drawable[] transArray = new Drawable[2];
        transArray[0] = transparent;
        transArray[1] = transparent1;
        LayerDrawable trans = new LayerDrawable(transArray);
        getSupportActionBar().setBackgroundDrawable(trans);
        titleView.setTextColor(Color.WHITE);
    }


    /**
     * Sets textColor, the shared colour for the title and menu icons: white at night, and the
     * theme's accent colour by day.
     */
    private void computeTextColor() {
        if(mode.equalsIgnoreCase("night mode")) {
            textColor = Color.WHITE;
        } else {
            textColor = Color.parseColor(AppConfig.initialize(this).design.theme.accentColor);
        }
    }


    /**
     * Colour of the toolbar icons for the current day/night mode; refreshColors applies it.
     */
    int activeColor;

    /**
     * Tints the toolbar's back arrow and overflow icon with activeColor, matching the menu icons.
     */
    private void refreshColors() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // mutate() gives this toolbar its own drawable state, so the colour filter does not
            // tint other users of the same icon resource.
            navigationIcon.mutate().setColorFilter(activeColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setColorFilter(activeColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Rebuilds the favourite, font and share icons in textColor, then tints the toolbar's own
     * icons to match. If isFavorite is still null, or the menu items are not created yet, the
     * empty catch leaves the icons as they were.
     */
    private void refreshIcons() {
        try {
            final com.joanzapata.android.iconify.Iconify.IconValue icon =isFavorite? com.joanzapata.android.iconify.Iconify.IconValue.fa_star : com.joanzapata.android.iconify.Iconify.IconValue.fa_star_o;

            final com.joanzapata.android.iconify.IconDrawable favoriteIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, icon).color(textColor).actionBarSize();
            final com.joanzapata.android.iconify.IconDrawable shareIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_share).color(textColor).actionBarSize();
            final com.joanzapata.android.iconify.IconDrawable fontIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_font).color(textColor).actionBarSize();

            favoriteItem.setIcon(favoriteIconDrawable);
            fontItem.setIcon(fontIconDrawable);
            shareItem.setIcon(shareIconDrawable);
            titleView.setTextColor(textColor);

            activeColor = textColor;
            refreshColors();
        } catch (Exception e) {

        }
    }

    /**
     * Clears the ad container before adding a banner, so calling this again does not stack
     * banners.
     */
    private void showBannerAd() {
        final LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mLinearLayout.removeAllViews();
        Helper.setAdWithFlag(mLinearLayout, this, false);
    }


    /**
     * Stops at the first plain-text share target whose package name, in lower case, starts with
     * the prefix; facebookPackage keeps "" when no target matches.
     */
    private void findFacebookPackage() {
        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
        facebookIntent.setType("text/plain");

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(facebookIntent, 0);

        for(ResolveInfo resolveInfo: resolveInfoList){

            String packageName = resolveInfo.activityInfo.packageName;
            if(packageName.toLowerCase().startsWith("com.facebook.katana")){
                facebookPackage = resolveInfo.activityInfo.packageName;
                break;
            }
        }
    }

    private void findTwitterPackage() {
        Intent twitterIntent = new Intent(Intent.ACTION_SEND);
        twitterIntent.setType("text/plain");

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(twitterIntent, 0);

        for(ResolveInfo resolveInfo: resolveInfoList){

            String packageName = resolveInfo.activityInfo.packageName;
            if(packageName.toLowerCase().startsWith("com.twitter.android")){
                twitterPackage = resolveInfo.activityInfo.packageName;
                break;
            }
        }
    }

    private void findWhatsappPackage() {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(whatsappIntent, 0);

        for(ResolveInfo resolveInfo: resolveInfoList){

            String packageName = resolveInfo.activityInfo.packageName;
            if(packageName.toLowerCase().startsWith("com.whatsapp")){
                whatsappPackage = resolveInfo.activityInfo.packageName;
                break;
            }
        }
    }

    /**
     * Refreshes per-story UI for currentPosition: the favourite icon always, and the comment count
     * only when comments are enabled in the config.
     */
    public void refreshCurrent() {
        updateFavoriteState(currentPosition);
        if(AppConfig.initialize(this).design.features.commentsEnabled) {
            loadCommentCount(currentPosition);
        }
    }


    /**
     * Receives selections because setupPager registers the activity as a listener; its only effect
     * is the analytics call in trackStoryView.
     */
    @Override
    public void onPageSelected(int pos) {
        trackStoryView(pos);

        if(pagerAdapter.getCachedFragment(pos)!=null)
        {
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }
    /**
     * Switches to the dark theme style and repaints the comments button with a white comment icon.
     * The view must already be inflated, because findViewById is used here.
     */
    public void applyNightTheme() {
        setTheme(R.style.AppThemeDark);
        commentsIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_comment_o).colorRes(R.color.white).actionBarSize();
        ImageView commentsImageView = (ImageView)findViewById(R.id.comments_button);
        commentsImageView.setImageDrawable(commentsIcon);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Day counterpart of applyNightTheme: light theme style and an accent-coloured comments icon.
     */
    public void applyDayTheme() {
        setTheme(R.style.AppThemeLight);
        commentsIcon = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_comment_o).color(Color.parseColor(AppConfig.initialize(this).design.theme.accentColor)).actionBarSize();
        ImageView commentsImageView = (ImageView)findViewById(R.id.comments_button);
        commentsImageView.setImageDrawable(commentsIcon);
    }

    /**
     * Moves the highlight from the old step's button to the new one, saves the step, and redraws
     * the pages. Example: going from 0 to 2 highlights fontButtons[3] and clears fontButtons[1].
     */
    public void changeFontSize(int fontSize) {
        try {
            // The new button is highlighted before the old one is cleared; this order only works
            // because onClick never passes the current step.
            fontButtons[fontSize+1].setBackgroundColor(Color.parseColor("#2196f3"));
            fontButtons[fontSizeIndex+1].setBackgroundColor(Color.WHITE);
            SharedPreferences settings = getSharedPreferences("storyPageFontSize", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("fontSize", fontSize).commit();
            editor.apply();
            // Makes getItemPosition run on live fragments, and the visible one reloads with the
            // new size. fontSizeIndex is updated after this, so it still names the old step until
            // then.
            pagerAdapter.notifyDataSetChanged();
            fontSizeIndex = fontSize;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    public void commentsButtonTapped(View view) {
        openComments();
    }


    /**
     * Builds the adapter and pager for the current list, opens it at currentPosition, and installs
     * the listener that tracks views, updates the counter and schedules interstitials. It is
     * called from onCreate for lists and from loadStory after a single fetch.
     */
    public void setupPager() {
        // Skips everything while loading (position -1) or when there are no stories, leaving pager
        // null; shareStory and toggleFavorite check for that.
        if (currentPosition >= 0 && stories != null && stories.size() != 0) {

            pager = (ViewPager)findViewById(R.id.storydetailviewpager);
            pagerAdapter = new StoryPagerAdapter(getSupportFragmentManager());

            pager.addOnPageChangeListener(this);
            pager.setAdapter(pagerAdapter);
            pager.requestTransparentRegion(pager);

            pager.setCurrentItem(currentPosition);
            // Keeps two pages on each side alive, so swiping nearby does not rebuild fragments.
            pager.setOffscreenPageLimit(2);

            markViewed(stories.get(currentPosition));

            // Counter is one-based: with currentPosition 2 and ten stories, the title reads
            // "3/10".
            titleView.setText(String.valueOf(currentPosition + 1) + "/" + String.valueOf(stories.size()));
            currentIndex = currentPosition;

            // ViewPager keeps this single listener apart from those added with
            // addOnPageChangeListener, so the activity's own onPageSelected still fires as well.
            pager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int pos) {
                    markViewed(stories.get(pos));
                    // Increments viewCount before the ad check below; setting the first page
                    // directly in setupPager does not count, because this listener is installed
                    // after setCurrentItem.
                    viewCount++;
                    currentIndex = pos;

                    try {
                        AnalyticsTracker.trackScreen("Story Detail Page/" + "story_id=" + String.valueOf(stories.get(pos).postId), StoryDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Long.parseLong throws for a non-numeric postId, which skips both events
                        // because they share one try block.
                        AnalyticsTracker.trackEvent("Category-"+stories.get(pos).categoryId+"-"+stories.get(pos).categoryName, "View Story", "Story-"+stories.get(pos).postId+" : "+stories.get(pos).title, Long.parseLong(stories.get(pos).postId), StoryDetailActivity.this);
                        AnalyticsTracker.trackEvent("ALL STORIES", "View Story", "Story-"+stories.get(pos).postId+" : "+stories.get(pos).title, Long.parseLong(stories.get(pos).postId), StoryDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    titleView.setText(String.valueOf(pos + 1) + "/" + String.valueOf(stories.size()));
                    currentPosition = pos;
                    refreshCurrent();

                    // The gap between ads grows each time. With adFrequency 3, the first
                    // interstitial comes after 3 swipes, the next after 6 more, then 9.
                    // adFrequency must be non-zero, because the threshold is the modulus.
                    int adThreshold = (adCycle + 1) * AppConfig.initialize(context).settings.adFrequency;
                    // Resetting viewCount together with raising adCycle makes each threshold count
                    // from the last ad rather than from the start.
                    if (viewCount % adThreshold == 0) {
                        adCycle++;
                        viewCount = 0;

                        interstitialAd = new InterstitialAd(context, false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            refreshCurrent();
        }
    }


    /**
     * Reads the bookmark database for the story at pos and sets isFavorite and the star icon to
     * match. Negative positions, a menu that is not created yet, or an index past the end are
     * skipped.
     */
    public void updateFavoriteState(int pos) {
        if (pos < 0){
            return;
        }

        if (favoriteItem != null && stories!=null && pos <= stories.size() - 1  ){
            FeedPost story = stories.get(pos);
            isFavorite= bookmarks.isBookmarked(story.postId);
            // Passes false for a bookmarked story, because updateFavoriteIcon draws the filled
            // star when its flag is false.
            if (isFavorite) {
                updateFavoriteIcon(false);
            } else {
                updateFavoriteIcon(true);
            }
        }
    }


    /**
     * If day mode is already stored, tapping only toggles the settings bar; otherwise the mode is
     * saved, then the pages, text colour, icons, theme and toolbar are redrawn.
     */
    public void dayModeTapped(View view) {
        SharedPreferences prefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        String mode = prefs.getString("mode", "day mode");

        Toast.makeText(this, "Day Mode Selected", Toast.LENGTH_LONG).show();
        if (mode.equalsIgnoreCase("day mode")) {
            toggleSettingsBar();
        } else {
            SharedPreferences settings = getSharedPreferences("storyPageMode", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("mode", "day mode");
            editor.apply();
            this.mode = "day mode";
            // this.mode must be set before refreshMode, because computeTextColor inside it reads
            // the field.
            refreshMode();
            applyDayTheme();
            Helper.setActionBarColor(this);
        }

    }


    /**
     * Shows or hides the settings panel with a slide animation; both the settingsBar view and the
     * rl_settings view are set to the same visibility. Nothing happens while a story is still
     * loading.
     */
    public void toggleSettingsBar() {
        if (currentPosition >= 0) {
            Animation slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_in);
            Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.trans_bottom_out);
            RelativeLayout r = (RelativeLayout) findViewById(R.id.settingsBar);
            // isShown also needs every parent to be visible, so the bar counts as hidden whenever
            // its parents are.
            if (r.isShown()) {
                r.startAnimation(slideUpAnimation);
                r.setVisibility(View.INVISIBLE);
                settingsBar.setVisibility(View.INVISIBLE);
            } else {
                r.startAnimation(slideDownAnimation);
                r.setVisibility(View.VISIBLE);
                settingsBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the page the pager is on as plain text through the system chooser. Example: "Title\n"
     * + shareUrl + "\n" + appName + " Application Link : \n" + playStoreUrl, with the title line
     * left out when hideBody is set. Errors are swallowed.
     */
    public void shareStory() {
        if (pager != null) {
            try {
                int currentIndex = pager.getCurrentItem();
                String bodyCopy = "";
                if(!AppConfig.initialize(this).settings.shareOptions.hideBody){
                    bodyCopy = stories.get(currentIndex).title+"\n";
                }
                String bodyString = bodyCopy + stories.get(currentIndex).shareUrl + "\n" +
                        AppConfig.initialize(this).appName + " Application Link : " + "\n" +
                        AppConfig.initialize(this).playStoreUrl;


                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, bodyString);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share Using..."));
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Share entry point from the menu. A null pager throws at getCurrentItem, and the catch prints
     * it instead of sharing.
     */
    public void shareCurrent() {
        try {
            int currentIndex = pager.getCurrentItem();
            shareStory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reads the bookmark database each time rather than trusting isFavorite, then flips the
     * bookmark and the icon for the page shown. When no pager exists, nothing happens.
     */
    public void toggleFavorite() {
        if (pager != null) {
            int currentIndex = pager.getCurrentItem();
            FeedPost currentStory = stories.get(currentIndex);
            boolean isBookmarked = bookmarks.isBookmarked(currentStory.postId);
            if (isBookmarked) {
                bookmarks.removeBookmark(currentStory.postId);
                updateFavoriteIcon(true);
                isFavorite=false;
            } else {
                isFavorite=true;
                bookmarks.addBookmark(currentStory);
                updateFavoriteIcon(false);
            }
        }
    }


    /**
     * Mirror of dayModeTapped: if night mode is already stored, the tap only toggles the bar;
     * otherwise it saves night mode, redraws, and applies the dark theme and toolbar.
     */
    public void nightModeTapped(View view) {
        SharedPreferences prefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);
        String mode = prefs.getString("mode", "day mode");

        Toast.makeText(this, "Night Mode Selected", Toast.LENGTH_LONG).show();
        if (mode.equalsIgnoreCase("night mode")) {
            toggleSettingsBar();
        } else {
            SharedPreferences settings = getSharedPreferences("storyPageMode", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("mode", "night mode");
            editor.apply();
            this.mode = "night mode";
            refreshMode();
            applyNightTheme();
            applyNightActionBar();
        }
    }

    /**
     * Builds one StoryFragment per list entry; getCount follows stories.size(), so the list must
     * not change without notifyDataSetChanged.
     */
    private class StoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Weak references let fragments that were destroyed be garbage-collected; the map only
         * gives a lookup by position and does not keep the fragments alive.
         */
        private final HashMap<Integer,WeakReference<Fragment>> fragmentCache = new HashMap<>();
        public StoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Called for each live fragment on notifyDataSetChanged. Only the fragment visible to
            // the user reloads, and the superclass result keeps every page where it is instead of
            // recreating it.
            StoryFragment f = (StoryFragment)object;
            if (f != null && f.getUserVisibleHint()) {
                f.loadStory();
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int pos) {
            // Each fragment receives its own story and the whole list.
            StoryFragment fragment = StoryFragment.newInstance(stories.get(pos),stories);
            fragmentCache.put(pos, new WeakReference<Fragment>(fragment));
            return  fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return stories.size();
        }

        /**
         * Returns null when no fragment was created for pos or when it has been collected.
         */
        public Fragment getCachedFragment(int pos) {
            WeakReference<Fragment> weakFragment  = fragmentCache.get(pos);
            return weakFragment==null?null:weakFragment.get();
        }
    }

    public void rl_settingsTapped(View view) {

        toggleSettingsBar();
    }

    /**
     * When this screen is the root of its task, for example opened straight from a notification,
     * it first routes to the start screen so that Back does not leave the app. It then sets an OK
     * result before finishing.
     */
    @Override
    public void onBackPressed() {
        if(isTaskRoot()) {
            Helper.routeToStart(this);
        }
        try {
            setResult(RESULT_OK, new Intent(context, MainActivityNewDesign.class));
        } catch (Exception ignored) {
        }
        super.onBackPressed();
    }


    /**
     * Turns the tapped font button into a step by falling through the cases: PlusThree gives 3,
     * PlusTwo 2, PlusOne 1, MinusOne -1, and fontZero matches no case and stays 0.
     */
    @Override
    public void onClick(View view) {
        int pos = 0;
        switch(view.getId()) {
            case R.id.fontPlusThree:
                pos++;
            case R.id.fontPlusTwo:
                pos++;
            case R.id.fontPlusOne:
                pos++;
                break;
            case R.id.fontMinusOne:
                pos--;
                break;
        }

        // Skipping the step already in use avoids a redraw and the highlight bookkeeping in
        // changeFontSize.
        if(pos!=fontSizeIndex) {
            changeFontSize(pos);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request code 11 refreshes the favourite state and the
        // comment count.
        if(requestCode==11 && resultCode==RESULT_OK && data!=null) {
            refreshCurrent();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here the order matters: titleView must exist before applyStoredMode colours it,
        // modePrefs before it is read, and fontButtons before restoreFontSize highlights one.
        setContentView(R.layout.story_detail);

        titleView = (TextView)findViewById(R.id.toolbar_title);
        titleView.setTextColor(Color.parseColor(AppConfig.initialize(this).design.theme.textColor));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.setActionBarColor(this);

        modePrefs = getSharedPreferences("storyPageMode", MODE_PRIVATE);

        applyStoredMode();

        commentsCountView = (TextView) findViewById(R.id.comments_count);
        commentsLayout = (LinearLayout) findViewById(R.id.ll_comments);
        setupFontButtons();

        if(!AppConfig.initialize(this).design.features.commentsEnabled) {
            commentsLayout.setVisibility(View.GONE);
        }

        settingsBar = (RelativeLayout) findViewById(R.id.rl_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("");

        titleView.setText("");

        activityContext = this;
        // context must be set before the package searches and any error dialog, because those use
        // this field rather than this.
        context = this;
        restoreFontSize();

        stories.clear();
        try {
            // A pending stash takes priority over the intent list; if taking it fails, the intent
            // list is used instead.
            if (PendingFeed.hasStash()) {
                stories = PendingFeed.takeStash();
            } else {
                readStoriesFromIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            readStoriesFromIntent();
        }

        // Ad placeholders are inserted only when showAds is set. The loop bound reads
        // stories.size() again after each insertion, so with 12 stories (estimations 2)
        // placeholders land at 5, 10 and 15.
        int estimations = 0;
        if (stories != null && stories.size() > 0) {
            estimations = stories.size() / adInterval;
        }

        if (showAds) {
            for (int i = 0; i < (stories.size() + estimations); i++) {
                if (i % adInterval == 0 && i != 0) {
                    stories.add(i, new FeedPost(this));
                }
            }
        }

        // Three single-story entry points fetch by postId; only the plain list path restores the
        // position, collects bookmarks, creates the analytics helper and builds the pager here.
        fromNotification = getIntent().getBooleanExtra("notification", false);
        if (fromNotification) {
            String postId = getIntent().getExtras().getString("postId", "");
            String message = getIntent().getExtras().getString("alertMessage", "");
            // With an empty postId from a notification, no fetch starts, and the screen stays with
            // whatever list was loaded.
            if (postId != null && !TextUtils.isEmpty(postId)) {
                openStoryById(fromNotification, this, postId, message,"");
            }
        } else if (getIntent().getBooleanExtra("story_from_web_view", false)) {
            // Only this path passes a url, which loadStory opens when the lookup fails in the
            // package that has that fallback.
            openStoryById(false, this, getIntent().getExtras().getString("postId", ""), "Network Error.",getIntent().getExtras().getString("url"));
        } else if(getIntent().getBooleanExtra("story_from_notification_hub", false)){
            openStoryById(true, this, getIntent().getExtras().getString("postId", ""), "Network Error.","");
        } else {
            Bundle bundle = getIntent().getExtras();
            collectFavoriteIds();

            String positionString = "0";
            if (bundle != null) {
                // The position is passed as a string; a missing key gives null and keeps position
                // 0, while a non-numeric value makes parseInt throw.
                positionString = bundle.getString("position");
            }
            Logger.debug("pos in story class- ", "" + currentPosition);
            if (positionString != null) {
                currentPosition = Integer.parseInt(positionString);
            }

            storyAdHelper = Analytics.getInstance(this);
            setupPager();
            trackStoryView(currentPosition);

        }
        whatsappPackage = "";
        facebookPackage = "";
        twitterPackage = "";
        findWhatsappPackage();    //search phone to determine if whatsApp exists
        findFacebookPackage();
        findTwitterPackage();
        showBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_story_detail_activity, menu);
        final com.joanzapata.android.iconify.IconDrawable shareIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_share).color(Color.parseColor(AppConfig.initialize(this).design.theme.accentColor)).actionBarSize();
        final com.joanzapata.android.iconify.IconDrawable shareIconDrawableBlack = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_share).colorRes(R.color.black).actionBarSize();
        final com.joanzapata.android.iconify.IconDrawable fontIconDrawable = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_font).color(Color.parseColor(AppConfig.initialize(this).design.theme.accentColor)).actionBarSize();
        final com.joanzapata.android.iconify.IconDrawable fontIconDrawableBlack = new com.joanzapata.android.iconify.IconDrawable(this, com.joanzapata.android.iconify.Iconify.IconValue.fa_font).colorRes(R.color.black).actionBarSize();
        fontItem = menu.findItem(R.id.action_font);
        fontItem.setIcon(fontIconDrawable);
        shareItem = menu.findItem(R.id.action_share);
        shareItem.setIcon(shareIconDrawable);

        // Night mode replaces the accent icons just set with white ones.
        if(mode.equalsIgnoreCase("night mode")) {
            tintMenuIcons(menu);
        }

        favoriteItem = menu.findItem(R.id.action_favorite);
        // Starts with the outline star, then sets the real state once a story is in place; while
        // loading, the outline star stays until setupPager runs.
        updateFavoriteIcon(true);
        if (currentPosition >= 0) {
            updateFavoriteState(currentPosition);
            activeColor = textColor;
            refreshColors();
        }

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware menu key rebuilds the options menu through onCreateOptionsMenu, which refreshes
        // every icon for the current mode and story.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            invalidateOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ok = true;
        int id = item.getItemId();
        // Up in the toolbar behaves like Back, including the task-root routing.
        if (id == android.R.id.home) {
            onBackPressed();
        } else {
            switch (id) {
                case R.id.action_favorite:
                    toggleFavorite();
                    break;
                case R.id.action_share :
                    shareCurrent();
                    break;
                case R.id.action_font:
                    toggleSettingsBar();
                    break;

                default:
                    ok = super.onOptionsItemSelected(item);
                    break;
            }
        }

        return ok;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("called on resume story detail and ads");
    }



}
