/*
 * Static helpers used across the app for screen-size arithmetic, preference reads and writes, date
 * and version checks, parsing the category JSON, and building intents that open stories,
 * galleries, videos, share sheets and web links. Most methods read the app-wide configuration
 * through AppConfig.initialize or AppConfig.getInstance instead of taking it as a parameter, so
 * they rely on that configuration being loaded. The class holds some mutable static state: cached
 * thumbnail sizes, the last display metrics read for them, and a cached debuggable flag, each
 * filled on first use and reused afterwards. Story navigation goes through openStoryDetail or
 * openStoryDetailAt, which store the post list in PendingFeed and send only a position in the
 * intent. openPostById and fetchPostWithProgress fetch one post over the network and then reuse
 * openSinglePost.
 */
package com.ralvotor.whitelabel.other.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.os.Build;
import android.os.Environment;
import android.os.TransactionTooLargeException;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ralvotor.whitelabel.FeedActivities.BookmarkDbHelper;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.PendingFeed;
import com.ralvotor.whitelabel.FeedActivities.PhotoGalleryActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.config2.ArticleCardStyle;
import com.ralvotor.whitelabel.config2.FeatureConfig;
import com.ralvotor.whitelabel.config2.ProjectChooser;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.config2.UpdateInfo;
import com.ralvotor.whitelabel.other.ads.AdController;
import com.ralvotor.whitelabel.other.logging.Logger;
import com.ralvotor.whitelabel.other.request.DownloadCallback;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.utilities.UserAgent;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.sandesh.R;
import com.ralvotor.whitelabel.util.StreamReader;
import com.ralvotor.whitelabel.video.LiveVideoActivity;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    /**
     * Cached thumbnail height in pixels; zero means getThumbHeightFor has not computed it yet.
     */
    private static int thumbHeight;
    /**
     * Cached thumbnail width in pixels; zero means getThumbWidthFor has not computed it yet.
     */
    private static int thumbWidth;
    /**
     * Display metrics last read by getThumbHeightFor or getThumbWidthFor; each first computation
     * overwrites it.
     */
    private static DisplayMetrics metrics;

    /**
     * Prefix added to this class's debug log messages.
     */
    static String logTag = "com.ralvotor.whitelabel.other.helper";

    /**
     * The added 0.5 rounds to nearest only if the caller truncates the result to int. The float
     * returned still carries the 0.5: 7 dp at density 1.5 gives 11.0, and 10 dp gives 15.5.
     */
    public static float dpToPx(Context context, float dp){
        return (dp * context.getResources().getDisplayMetrics().density) + 0.5f;
    }

    /*
     * Decides number of columns based on screen width in pixels.
     */
    public static int gridColumnsForWidth(int screen_width) {

        // Thresholds are checked from widest down, so each width lands in the first band it
        // reaches. For example, 1080 px gives 3 columns, 1280 px gives 4 and 720 px gives 2.
        Logger.debug( logTag + " : setGridViewCol screen_width" + screen_width);
        if (screen_width >= 1920) {
            return 5;
        } else if (screen_width >= 1280){
            return 4;
        } else if (screen_width >= 800){

            return 3;
        } else {
            return 2;
        }
    }

    /*
     * Function to find number of columns of grids for different
     * screen sizes taking consideration screen diagonal pixels.
     */
    public static int gridColumnsForDiagonal(int columns, Context context){

        // Metrics are read fresh from the default display on each call. The columns argument does
        // not affect the result.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        // Pixels divided by dpi gives the physical width and height in inches, and the diagonal
        // follows from Pythagoras. For 1080x1920 at 440 dpi: 2.45 and 4.36 inches give a diagonal
        // of about 5.0, which falls in the 3-column band.
        double width = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double height = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(width + height);
        if (screenInches >= 7.0) {
            return 5;
        } else if (screenInches >= 6.0){
            return 4;
        } else if (screenInches >= 4.0){
            return 3;
        } else {
            return 2;
        }
    }

    /*
     * Returns height (in pixels) of the screen excluding any devices
     * navigation bars.
     */
    public static int getScreenHeight(Activity mActivity) {

        int height;
        // Display.getSize arrived in API level 13, so older releases read width and height through
        // the deprecated getters. Both paths return only the height.
        if(Build.VERSION.SDK_INT<13) {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }
        else
        {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            height = size.y;
        }
        return height;
    }


    /*
     * Returns height (in pixels) of the default display.
     */
    public static int getScreenHeightPixels(Context context){

        // Unlike getScreenHeight, this takes any Context and reads heightPixels from freshly
        // filled DisplayMetrics.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /*
     * Converts pixels to dp for various screens sizes taking consideration of densityDpi.
     */
    public static int pxToDpInt(Context context, int px){

        // densityDpi / 160 is the scale from dp to px, and dividing by it reverses that scale
        // before rounding. For example, 480 px at 320 dpi gives 480 / 2 = 240 dp.
        return Math.round(px / (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /*
     * primaryColor is darkened to create statusBarColor
     */
    public static int darkenedThemeColor(Context c, DesignConfig themed_appConfig) {

        // Stays 0 (fully transparent in ARGB) when the config or toolbar is null or when
        // primaryColor fails to parse. The exception is caught below.
        int statusColor = 0;
        try {
            float [] hsv = new float[3];
            if(themed_appConfig != null) {
                if( themed_appConfig.toolbar != null) {
                    int colorPrimary = Color.parseColor(themed_appConfig.toolbar.primaryColor);
                    Color.colorToHSV(colorPrimary, hsv);
                    // Only the HSV value (brightness) drops, by 20 percent, and hue and saturation
                    // are kept. For example, #808080 has value 0.502, which becomes 0.402, about
                    // #666666.
                    hsv[2] *= 0.8f;
                    statusColor = Color.HSVToColor(hsv);

                    // For one specific package name, the computed shade is replaced by a fixed
                    // color.
                    if (c.getPackageName().equalsIgnoreCase("com.abn.jyothy")) {
                        statusColor  = Color.parseColor("#052822");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusColor;
    }

    private static Intent createVideoIntent(Activity the_activity, String uri, int index){
        // The 11 characters right after index are taken as the video id. A URL shorter than index
        // + 11 throws StringIndexOutOfBoundsException. An index of 2 means "?v=" was absent: the id
        // then comes from extractVideoId, and without one no intent is built.
        String vid = index > 2 ? uri.substring(index, index + 11) : extractVideoId(uri);
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        // The extra "videos" carries only the video id string, not the full URL.
        Intent intent = new Intent(the_activity,LiveVideoActivity.class);
        intent.putExtra("videos", vid);
        return intent;
    }

    /**
     * Returns true only when the update config is enabled, the installed versionName is known, and
     * compareVersions ranks it lower than the configured version. For example, installed "2.9"
     * against configured "2.10" compares 9 < 10 and gives true. A null info, or a version segment
     * that is not a number, throws inside the try and yields false.
     */
    public static Boolean isUpdateAvailable(Context c, UpdateInfo info){

        try {
            if(info.isEnabled()) {
                String currentAppVersion = Helper.getAppVersion(c);
                if (currentAppVersion != null && !TextUtils.isEmpty(currentAppVersion)) {
                    int result = Helper.compareVersions(currentAppVersion, info.getVersion());
                    // Only -1 counts as an update: equal versions, and an installed version ahead
                    // of the config, both leave the result false.
                    if (result == -1) {
                        System.out.println("appVersionFromConfig is greater than currentAppVersion");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static CharSequence buildPostMeta (FeedPost post, ArticleCardStyle cs, Context c){

        // "kk" is the 1-24 hour field. Parsing uses the device's default time zone and locale, and
        // a string in any other layout leaves date null.
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date date = null;
        try {
            date = inFormat.parse(post.modifiedDate);
        } catch (ParseException e) {
            System.out.println("Exception " +e);
        }
        // The date is shown relative to now, and anything older than 604800000 ms (7 days) shows
        // as an absolute date. Only the text before the first comma is kept, which drops the time.
        // If the parse fails, date stays null and the date part is left empty.
        String date_meta = "";
        if (date != null) {
            date_meta = (String) DateUtils.getRelativeDateTimeString(c, date.getTime(),0, 604800000, 1);
            date_meta = date_meta.split(",")[0];
        }

        // Each part is built in its own try, so a color that fails to parse leaves that part's
        // text uncolored without affecting the other parts. A part whose construction throws stays
        // as the empty span set here.
        Spannable bySpan = new SpannableString("");
        Spannable dateSpan = new SpannableString("");
        Spannable sepSpan = new SpannableString("");

        try {
            bySpan = new SpannableString(post.byline);
            bySpan.setSpan(new ForegroundColorSpan(Color.parseColor(cs.byColor)), 0, post.byline.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e){}

        try {
            dateSpan = new SpannableString(date_meta);
            dateSpan.setSpan(new ForegroundColorSpan(Color.parseColor(cs.dateColor)), 0, date_meta.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e){}

        try {
            sepSpan = new SpannableString(cs.bySeparator);
            // The separator is colored with dateColor, not byColor, so it matches the date that
            // follows it.
            sepSpan.setSpan(new ForegroundColorSpan(Color.parseColor(cs.dateColor)), 0, cs.bySeparator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e){}

        // There are four outcomes: with no byline (or bylines disabled), show the date alone if
        // dates are enabled, otherwise empty text. With a byline, show byline + separator + date,
        // or the byline alone. For example, byline "Staff", separator " | " and date "2 hours ago"
        // give "Staff | 2 hours ago".
        if (post.byline.equals("") || !cs.byEnabled) {
            if (cs.dateEnabled) {
                return (TextUtils.concat(dateSpan));
            }
            else {
                return ("");
            }
        }
        else {
            if(cs.dateEnabled) {
                return (TextUtils.concat(bySpan, sepSpan, dateSpan));
            } else {
                return (TextUtils.concat(bySpan));
            }
        }
    }

    public static String getDefaultText() {
        return UserAgent.userAgent;
    }

    /*
     * Returns timestamp in specified format according to timezone.
     */
    public static String formatTimestamp(long timestamp,String timezone, String format) {

        // An empty string is returned when formatting throws, for example for an invalid pattern.
        String result = "";
        try {
            Calendar c = Calendar.getInstance();
            TimeZone tz;
            if(timezone == null || TextUtils.isEmpty(timezone)) {
                tz = TimeZone.getDefault();
            } else {
                // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a
                // misspelt zone silently formats in GMT.
                tz = TimeZone.getTimeZone(timezone);
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(tz);
            // The timestamp is taken in seconds and scaled by 1000 to the milliseconds that Date
            // expects.
            result = sdf.format(new Date(timestamp*1000));
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    public static String getPrefString(Context c, String sharedPrefName, String keyField) {

        // This reads through ConfigStore with "" as the default for a missing key. Strings written
        // by putStringPref go through the same store.
        ConfigStore settings = ConfigStore.open(c, sharedPrefName);
        String prefString = settings.getString(keyField, "");
        return prefString;
    }

    public static String readFile(File f) {

        FileReader fr = null;
        String output = "";
        try {
            fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips each line ending and the loop appends "\n" to every line. So the
            // result ends with a newline even when the file does not, and "\r\n" endings come back
            // as "\n".
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            // On any exception, the content read so far is dropped and the empty output is
            // returned after the reader is closed.
            return sb.toString();
        } catch (Exception e) {
            Logger.debug( "Helper : readData :: Exception==" + e.toString());
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }
        return output;
    }

    public static String hashToBase36(String input) {
        // getBytes uses the platform default charset, so the same text hashes the same only where
        // that charset agrees.
        final byte[] md5Digest = md5(input.getBytes());
        // The 16 digest bytes are read as a signed big-endian number, and abs() makes it
        // non-negative before base-36 encoding. Leading zeros vanish, so results vary in length,
        // up to 25 characters.
        final BigInteger bigInt = new BigInteger(md5Digest);
        return bigInt.abs().toString(36);
    }

    private static byte[] md5(byte[] input) {

        // Returns null when the MD5 algorithm is unavailable.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {}
        return null;
    }

    /*
     * Parses categories list json.
     * If type==0 parses all categories.
     * If type==1 parses only categories of type news.
     *
     * Logic:
     * fetches categories unless is_visible is false.
     * fetches subcategories unless is_visible is false.
     */
    public static ArrayList<Category> parseCategories(JSONArray categories, int type) throws JSONException {

        ArrayList<Category> cats = new ArrayList<>();

        for (int i = 0; i < categories.length(); i++) {

            // category_id, name, category_icon, category_type, is_visible and sub_category are
            // read with getters that throw JSONException when missing. One malformed entry
            // therefore aborts the whole parse. webpage_link is optional and defaults to "".
            JSONObject mCarousel = categories.getJSONObject(i);
            String c_id = mCarousel.getString("category_id");
            String c_name = mCarousel.getString("name");
            String c_img = mCarousel.getString("category_icon");
            String c_type = mCarousel.getString("category_type");
            boolean is_visible = mCarousel.getBoolean("is_visible");
            String webpage_link = "";
            try {
                webpage_link = mCarousel.getString("webpage_link");
            } catch (Exception e) {}

            // Parse subcategory
            JSONArray subcategory = mCarousel.getJSONArray("sub_category");

            ArrayList<Category> subs = new ArrayList<>();

            for (int j = 0; j < subcategory.length(); j++) {

                JSONObject subs_obj = subcategory.getJSONObject(j);
                String sub_id = subs_obj.getString("category_id");
                String sub_name = subs_obj.getString("name");
                String sub_img = subs_obj.getString("category_icon");
                String sub_type = subs_obj.getString("category_type");
                // Unlike the top level, subcategory visibility uses optBoolean, which returns
                // false when the key is missing, so such a subcategory is dropped instead of
                // failing the parse.
                boolean sub_is_visible = subs_obj.optBoolean("is_visible");
                String sub_webpage_link = "";
                try {
                    sub_webpage_link = subs_obj.getString("webpage_link");
                } catch (Exception e) {

                }

                // Subcategories get null for their own children, so only one level of nesting is
                // kept.
                Category subCat = new Category(sub_id, sub_name, sub_type, sub_img,
                        null, sub_webpage_link);

                if (sub_is_visible) {
                    subs.add(subCat);
                }

            }

            // Subcategories are parsed and filtered even when the parent is hidden; the parent's
            // visibility is checked only afterwards.
            Category cat = new Category(c_id, c_name, c_type, c_img,subs, webpage_link);

            // With type 1, a visible category of type "News" is kept (the match ignores case) and
            // a visible "video" category is dropped. Any other type value keeps every visible
            // category.
            if (type == 1) {
                if (is_visible && c_type != null && c_type.equalsIgnoreCase("news")) {
                    cats.add(cat);
                }
            } else {
                if (is_visible) {
                    cats.add(cat);
                }
            }
        }
        return cats;
    }

    public static void openPostById(final Activity activity, String id) {

        // The URL is postByIdUrl + id + "/website_key/" + feedKey. When story detail uses HTML
        // content, "/content/html" is appended so the server returns that variant.
        final String uri = AppConfig.postByIdUrl + id + "/website_key/"
                + AppConfig.initialize(activity).feedKey;
        String uriHybrid = uri;
        if (AppConfig.initialize(activity).design.storyDetail.htmlContent) {
            uriHybrid = AppConfig.postByIdUrl + id + "/website_key/"
                    + AppConfig.initialize(activity).feedKey + "/content/html";
        }

        NetworkManager.getInstance(activity).requestJson(uriHybrid, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                if (response != null) {
                    try {
                        Boolean status = response.getBoolean("status");
                        // A response whose status is false is ignored without a toast. Only a
                        // parse or open failure, or a network error, shows "Unable to open story".
                        if (status) {
                            JSONObject obj = response.getJSONObject("data");
                            FeedPost post = new FeedPost(activity,obj);
                            openSinglePost(activity, post);
                        }
                    } catch (Exception e) {
                        showToast(activity, "Unable to open story");
                    }
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(activity, "Unable to open story");
            }
        });
    }

    /**
     * The tapped post's type decides the route: news, videos and astro open the swipeable story
     * screen, photos open the gallery, and any other type does nothing.
     */
    public static void openStoryDetail(Activity from, ArrayList<FeedPost> fromPostArray, int position, int request_code) {

        FeedPost post = fromPostArray.get(position);

        if (post.postType.equalsIgnoreCase("news") || post.postType.equalsIgnoreCase("videos") || post.postType.equalsIgnoreCase("astro")) {
            ArrayList<FeedPost> postsAdapted = new ArrayList<>();
            // The list passed on keeps news, videos, photos and astro posts. The index drops by
            // one for each other post before the tapped one. For example, [news, ad, news, photos,
            // poll] with position 2 gives [news, news, photos] and index 1.
            int index = position;
            for (int i = 0; i < fromPostArray.size(); i++) {
                FeedPost act_post = fromPostArray.get(i);
                if (act_post.postType.equalsIgnoreCase("news") || act_post.postType.equalsIgnoreCase("videos") ||
                        act_post.postType.equalsIgnoreCase("photos") ||  act_post.postType.equalsIgnoreCase("astro")) {
                    postsAdapted.add(act_post);
                } else {
                    if(i < position) {
                        index--;
                    }
                }
            }

            Intent intent = new Intent(from, StoryDetailActivity.class);
            // The posts travel through PendingFeed, not the intent, and only the position goes in
            // as a string extra. StoryDetailActivity must read both.
            PendingFeed.store(postsAdapted);
            intent.putExtra("position", String.valueOf(index));
            try {
                // request_code comes back to the starting activity's onActivityResult.
                from.startActivityForResult(intent, request_code);
            } catch (Exception e) {
                e.printStackTrace();
                // Too many posts for the intent: fall back to loading the single post by id.
                if (e.getCause() instanceof TransactionTooLargeException && postsAdapted!= null && postsAdapted.size() > 0){
                    // The fallback fetches only the tapped post, using its index in the filtered
                    // list.
                    openPostById(from, postsAdapted.get(index).postId);
                }
            }
        } else if (post.postType.equalsIgnoreCase("photos")) {
            openPhotoGallery(from, post);
        }
    }

    public static void openSinglePost(Context parent, FeedPost p) {

        // Wraps one post at position 0 with request code 2. The cast means parent must be an
        // Activity, or a ClassCastException is thrown.
        openStoryDetail((Activity) parent, new ArrayList<FeedPost>(Arrays.asList(p)), 0, 2);
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void putIntPref(Context c, String sharedPrefName, String keyField, int value) {

        // commit writes synchronously and its success flag is ignored.
        SharedPreferences prefs = c.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(keyField, value);
        editor.commit();
    }

    public static void putBoolPref(Context c, String sharedPrefName, String keyField, Boolean value) {

        SharedPreferences prefs = c.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(keyField, value);
        editor.commit();
    }

    public static void putStringPref(Context c, String sharedPrefName, String keyField, String value) {

        // Strings go through ConfigStore, while ints and booleans use SharedPreferences directly.
        // Each value must be read back with the getter of the matching kind.
        ConfigStore settings = ConfigStore.open(c, sharedPrefName);
        settings.putString(keyField, value);
        settings.commit();
    }

    // Utility methods
    public static void openPhotoOrStory(Context context, ArrayList<FeedPost> arr, int position) {

        FeedPost post = arr.get(position);

        // Unlike openStoryDetail, astro posts are neither opened nor kept in the swipe list, and
        // the activity starts without a request code. The index is remapped the same way, skipping
        // non-story posts before the tapped one.
        if (post.postType.equalsIgnoreCase("news") || post.postType.equalsIgnoreCase("videos")) {
            ArrayList<FeedPost> postsAdapted = new ArrayList<>();
            int index = position;
            for (int i = 0; i < arr.size(); i++) {
                FeedPost act_post = arr.get(i);
                if (act_post.postType.equalsIgnoreCase("news") || act_post.postType.equalsIgnoreCase("videos") ||
                        act_post.postType.equalsIgnoreCase("photos")) {
                    postsAdapted.add(act_post);
                } else {
                    if(i < position) {
                        index--;
                    }
                }
            }

            openStoryDetailAt(context, postsAdapted, index);
        } else if (post.postType.equalsIgnoreCase("photos")) {
            openPhotoGallery(context, post);
        }
    }

    public static void setWidgetEnabled(Context context, boolean value) {

        try {
            // Turns the home-screen widget provider on or off in the package manager.
            // DONT_KILL_APP keeps the running process alive across the change, and failures are
            // ignored.
            ComponentName componentName = new ComponentName(context, SimpleWidgetProvider.class);
            int componentEnabledSetting = value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(componentName,
                    componentEnabledSetting, PackageManager.DONT_KILL_APP);

        } catch (Exception e){
        }
    }

    public static void setupToolbar(Toolbar toolbar, final FeedPost post,
                                    final ArticleCardStyle cs, final Context context) {

        FeatureConfig featureConfig;
        try {
            // Any failure reading the feature chain counts as the context menu being off, which
            // hides the toolbar.
            featureConfig = AppConfig.getInstance().settings.features;
        } catch (Exception e) {
            e.printStackTrace();
            featureConfig = null;
        }

        if (featureConfig != null && featureConfig.contextMenu) {
            toolbar.setVisibility(View.VISIBLE);

            // Initializing toolbar menu icons style.
            Drawable drawable = toolbar.getOverflowIcon();
            if (cs != null && drawable != null) {
                // Wrapping and then mutating gives this icon its own state, so the tint does not
                // spread to other drawables loaded from the same resource.
                drawable= DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable.mutate(), Color.parseColor(cs.menuColor));
                toolbar.setOverflowIcon(drawable);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // The click listener is installed even when the toolbar is hidden.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            // Created lazily on the first save click and kept for the listener's lifetime, so
            // later clicks reuse one database helper.
            BookmarkDbHelper bdb;

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Share and save are tested in separate ifs. Share with no active network shows a
                // toast and returns early.
                if (item.getItemId() == R.id.share) {

                    // Check for internet connectivity.
                    if (!isNetworkAvailable(context)) {
                        Toast.makeText(context, "No Network", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        shareStory(post, context);
                    }
                }

                if (item.getItemId() == R.id.save) {

                    FeedPost bookmarkPost = post;
                    if (bdb == null) {
                        bdb = new BookmarkDbHelper(context);
                    }
                    // Duplicates are detected by postId, so the same post is stored only once
                    // however often save is tapped.
                    if (bdb.isBookmarked(bookmarkPost.postId)){
                        Toast.makeText(context,"Already in bookmarkes", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "Added to bookmarkes", Toast.LENGTH_SHORT).show();
                        bdb.addBookmark(bookmarkPost);
                    }
                }

                // Returning true marks every menu click as handled, including items that are
                // neither share nor save.
                return true;
            }
        });
    }

    public static void markReadPost(ImageView thumbRef, TextView titleRef, TextView excerptRef,
                                    FeedPost post, Context context, ArrayList<String> readPosts) {

        try {

            if(AppConfig.getInstance().settings.features.isRead) {
                // Clearing the filter first stops a grey filter set earlier from carrying over
                // when the same ImageView is reused for another post.
                thumbRef.setColorFilter(null);

                if(readPosts != null && readPosts.size() > 0) {

                    // Linear scan by postId: the first match dims the title and excerpt, greys the
                    // thumbnail and returns.
                    for(int i=0; i<readPosts.size(); i++){
                        if(post.postId.equals(readPosts.get(i))) {
                            int mColor = ContextCompat.getColor(context, R.color.dim_foreground_dark);
                            titleRef.setTextColor(mColor);
                            excerptRef.setTextColor(mColor);
                            try {
                                ColorMatrix matrix = new ColorMatrix();
                                // Saturation 0 turns the thumbnail grayscale.
                                matrix.setSaturation(0);
                                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                                thumbRef.setColorFilter(filter);
                                Log.e("IN READ COLOR CHNAGE- ", "POST ID- " + post.postId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAd(LinearLayout layout, Activity activity){
        Logger.debug(logTag + " : setAd");
        // Only the AdController constructor runs; the reference is not kept. The true flag here
        // and needsRefresh in setAdWithFlag go to different constructor overloads.
        AdController adController = new AdController(layout, true, activity);
    }

    public static void setAdWithFlag(LinearLayout layout, Activity activity, Boolean needsRefresh){
        Logger.debug(logTag + " : setAd");
        AdController adController = new AdController(layout, activity, needsRefresh);
    }

    public static void setActionBarTitle(String title, Context context){

        Spannable spannable = new SpannableString( title );

        //Changing action bar title color
        spannable.setSpan( new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(context).design.actionBar.titleColor)), 0,
                spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        ((ActionBarActivity) context).getSupportActionBar().setTitle(spannable);
    }

    public static void shareApp(String title, String message, Context context) {

        context.getPackageName();

        String url ="";

        // The store link is built from this app's own package name and added after the footer
        // line.
        String android_bit_link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

        url += android_bit_link;

        String messageBottom = "\n"+ "-- powered by publisher.example" + "\n";

        message = message+messageBottom+url;

        shareText(title, message, context);
    }

    public static void writeBytesToFile(byte[] bytes,DownloadCallback callback, String image_name, String outputPath) {

        if (bytes!=null)
        {
            // Colons become dots in the file name, so "img:12:30.jpg" is written as
            // "img.12.30.jpg" under outputPath.
            image_name=image_name.replace(":",".");
            try {
                //convert the byte array to stream
                InputStream input = new ByteArrayInputStream(bytes);
                File file = new File(outputPath,image_name);
                // create a buffered output stream to write the byte array to file
                OutputStream output = new BufferedOutputStream(new FileOutputStream(file));
                try {
                // The bytes are copied through a 1 KB buffer. The finally block closes the file
                // stream even if a write throws, and IOExceptions are only printed. Null bytes
                // write nothing.
                byte data[] = new byte[1024];
                long total = 0;
                int count;  // Read Data as Per their Data Size
                // write the chunk of data to file
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                }
                //flush final chunk of bytes to file
                output.flush();
                } finally {
                // close the file stream
                output.close();
                }
                input.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static boolean isTabletLayout(Context context, WindowManager windowManager) {

        return false;
    }

    public static boolean isExpired(Long current_time, Long saved_time, Long diff) {

        try {

            // Both the elapsed time and the threshold are truncated to whole hours before
            // comparing. With a 24-hour diff, 23h59m elapsed gives 23 < 24, which is false, and
            // exactly 24h gives true. A null argument throws on unboxing and yields false.
            long timeInMilliseconds = current_time - saved_time;
            long timeInHours = TimeUnit.MILLISECONDS.toHours(timeInMilliseconds);
            long hoursConf = TimeUnit.MILLISECONDS.toHours(diff);

            if (hoursConf <= timeInHours) {

                return true;
            }

        } catch(Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSameDay(String strCurrent, String strOld) {

        try {
            // The pattern has no time fields, so both strings parse to midnight in the default
            // zone and matching day-month-year values compare equal. Null, empty or unparseable
            // input gives false.
            SimpleDateFormat simpDate = new SimpleDateFormat("dd-MM-yyyy");

            if(strCurrent != null && !TextUtils.isEmpty(strCurrent)) {
                if(strOld != null && !TextUtils.isEmpty(strOld)) {
                    Date dOld = simpDate.parse(strOld);
                    Date dCurr = simpDate.parse(strCurrent);
                    if (dCurr.equals(dOld)) {

                        return true;
                    }
                }
            }

        } catch(Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    public static boolean optFlag(JSONObject obj, String key){

        try {
            // optInt returns 0 for a missing key or a value it cannot convert and accepts the
            // numeric string "1". So only a value equal to 1 counts as true.
            if (obj.optInt(key) == 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static float pxToDp(Context context, float px){

        // Inverse of dpToPx but without rounding, so 15 px at density 1.5 gives 10.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getPrefInt(Context c, String sharedPrefName, String keyField, int defValue) {

        SharedPreferences prefs = c.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        int output = prefs.getInt(keyField, defValue);
        return output;
    }

    public static int compareVersions(String a, String b) {

        // Segments are compared numerically, so "1.10" is above "1.9". When all shared segments
        // match, the version with more segments wins, so "1.2" against "1.2.0" gives -1. A segment
        // that is not a number, such as "2-beta", throws NumberFormatException.
        String[] a1 = a.split("\\.");
        String[] b1 = b.split("\\.");
        int i = 0;
        while (i < a1.length && i < b1.length) {
            int a2 = Integer.valueOf(a1[i]);
            int b2 = Integer.valueOf(b1[i]);
            if (a2 < b2) {
                return -1;
            } else if (a2 > b2) {
                return 1;
            } else {
                i++;
            }
        }
        if (a1.length == b1.length) {
            return 0;
        } else if (a1.length > b1.length) {
            return 1;
        } else {
            return -1;
        }
    }

    public static Boolean getPrefBool(Context c, String sharedPrefName, String keyField, Boolean defValue) {

        SharedPreferences prefs = c.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        Boolean output = prefs.getBoolean(keyField, defValue);

        return output;
    }

    public static String readAssetText(Context context, String path){

        String text = "";

        try {

            // Any IOException, such as a missing asset, returns "".
            text = StreamReader.from(context.getAssets().open
                    (path)).readAll();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    public static String formatPostDate(String currentDate)  {

        // Converts "yyyy-MM-dd kk:mm:ss" text into "MMM dd, yyyy". The month name follows the
        // default locale, and a string that fails to parse gives null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date date = null;
        String newDate = null;
        try {
            date = formatter.parse(currentDate);
            SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy");
            newDate = newFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    public static void confirmExit(final Activity activity) {

        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppTheme_Base))
                .setTitle(AppConfig.initialize(activity).appName)

                .setMessage("Are you sure you want to exit the application?")

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // finishAffinity closes this activity and any below it in the task with
                        // the same affinity, which exits the app's screen stack. "No" only
                        // dismisses the dialog.
                        activity.finishAffinity();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public static void setActionBarColor(Context context) {

        // The color comes from the action bar config, and the cast requires an ActionBarActivity.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(AppConfig.initialize(context).design.actionBar.backgroundColor));

        ((ActionBarActivity) context).getSupportActionBar().setBackgroundDrawable(colorDrawable);
    }

    public static void openPhotoGallery(Context context, FeedPost post) {

        final Intent i = new Intent(context, PhotoGalleryActivity.class);
        // Passing the whole post as an extra compiles only because FeedPost is Serializable or
        // Parcelable. A failure to start is printed and not reported to the user.
        i.putExtra("post", post);
        i.putExtra("title", post.title);
        try{
            context.startActivity(i);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    // Utility methods
    public static void openStoryDetailAt(Context context, ArrayList<FeedPost> arr, int position) {

        // Unlike openStoryDetail, this has no request code, no try/catch and no single-post
        // fallback.
        Intent intent = new Intent(context, StoryDetailActivity.class);
        PendingFeed.store(arr);
        intent.putExtra("position", String.valueOf(position));
        context.startActivity(intent);
    }

    private static void shareStory(FeedPost post, Context context) {

        String ms = "";

        try {

            // The message is built in this order: title (unless shareWithoutTitle), share URL, an
            // "<appName> Application Link :" line, then the configured store URL. Any exception,
            // such as missing config, is swallowed and no chooser appears.
            if (!AppConfig.initialize(context).settings.features.shareWithoutTitle) {
                ms += post.title + "\n";
            }

            ms += post.shareUrl + "\n";
            ms += AppConfig.initialize(context).appName + " Application Link : " + "\n";
            ms += AppConfig.initialize(context).playStoreUrl;

            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.putExtra(Intent.EXTRA_TEXT, ms);
            share_intent.setType("text/plain");
            final String DIALOG_TITLE = "Share Using...";
            context.startActivity(Intent.createChooser(share_intent, DIALOG_TITLE));
        } catch (Exception e) {

        }

    }

    public static void shareText(String title, String msg, Context context) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.setType("text/plain");
        // Shown through a chooser, so the user picks the target app each time; the title becomes
        // EXTRA_SUBJECT.
        context.startActivity(Intent.createChooser(shareIntent, "Share to ..."));
    }

    public static boolean isAdPosition(int position){
        // Doubling the frequency spaces the ad slots. With frequency 3, positions 6, 12 and 18 are
        // ad positions, and position 0 never is. A frequency of 0 makes the modulo throw
        // ArithmeticException.
        int exact = AppConfig.getInstance().settings.ads.frequency * 2;
        if(position > 0 && position % exact == 0 ){
            return true;
        } else {
            return false;
        }
    }

    public static String formatNow(String format) {

        // Formats the current time in the default time zone and locale.
        SimpleDateFormat s = new SimpleDateFormat(format);
        String future = s.format(new Date());
        return future;
    }

    public static void openVideoOrLink(Activity c){
        // A null liveTv type skips all three branches, so nothing opens.
        if( AppConfig.initialize(c).settings.features.liveTv.type!= null && !(null==AppConfig.initialize(c).settings.features.liveTv.type)){
            if (AppConfig.initialize(c).settings.features.liveTv.type.equalsIgnoreCase("youtube")) {
                String x =  AppConfig.initialize(c).settings.features.liveTv.url;
                // If "?v=" is absent, indexOf returns -1, so index is 2, and createVideoIntent
                // takes the id from extractVideoId instead.
                int index = (x.indexOf("?v=") + 3);
                Intent intent = null;
                try {
                    FeatureConfig featureConfig = AppConfig.getInstance().settings.features;
                    if (featureConfig != null && featureConfig.vidgyor) {
                        intent = createVideoIntent(c,x,index);
                    } else {
                        intent = createVideoIntent(c,x,index);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        intent = createVideoIntent(c,x,index);
                    } catch (Exception e1) {
                        intent = null;
                    }
                }
                try {
                    if (intent != null) {
                        c.startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    // falls through to the error toast
                }
                // Reached when no intent could be built or starting it threw.
                Toast.makeText(c, "Unable to play video", Toast.LENGTH_SHORT).show();
            }else if(AppConfig.initialize(c).settings.features.liveTv.type.equalsIgnoreCase("weblink")){
                // The weblink type opens the configured URL inside the app's WebViewActivity under
                // the "url" extra.
                Intent intent = new Intent(c, WebViewActivity.class);
                intent.putExtra("url",  AppConfig.initialize(c).settings.features.liveTv.url);
                c.startActivity(intent);
            }else{
                // Any other non-null type hands the URL to the native player under "video_url".
                Intent intent = new Intent(c, NativeVideoPlayActivity.class);
                intent.putExtra("video_url",  AppConfig.initialize(c).settings.features.liveTv.url);
                c.startActivity(intent);
            }
        }
    }

    public static void showToastOnce(Context context, String text) {

        Toast toast = null;
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.setText(text);
        }
        if (!toast.getView().isShown()) {
            toast.show();
        }
    }

    /**
     * For shouldOverrideUrlLoading: web links load inside the WebView; other schemes (tel:, mailto:,
     * intent:, ...) are handed to another app. Always returns true.
     */
    public static boolean loadWebOrHandOff(Context context, WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            view.loadUrl(url);
            return true;
        }
        try {
            Intent intent;
            if ("intent".equalsIgnoreCase(scheme)) {
                // Parsed intent: URIs get the BROWSABLE category, and their explicit component and
                // selector are cleared. They then resolve only through intent filters of
                // activities that accept browsable intents, not through a named class.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // A failed parse or a missing handler is printed and dropped. Returning true still
            // tells the WebView not to load the URL itself.
            context.startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /*
     * Determines whether the network is accessible or not.
     * Returns true if network is accessible otherwise false.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This reports that the active network is connected, not that the internet is reachable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static int layoutForStyle(String styleName){

        // Matching ignores case, and any unrecognised name falls back to banner_card, the same as
        // "banner". A null styleName throws NullPointerException.
        int layout = R.layout.banner_card;
        if(styleName.equalsIgnoreCase("imageThenTitle")) {
            layout = R.layout.image_then_title_card_item;
        }
        else if(styleName.equalsIgnoreCase("titleOnImage")){
            layout = R.layout.title_on_image;
        }
        else if (styleName.equalsIgnoreCase("titleThenImage")){
            layout =  R.layout.title_then_image;
        }
        else if(styleName.equalsIgnoreCase("banner")){
            layout =  R.layout.banner_card;
        }
        else if(styleName.equalsIgnoreCase("titleOnImageGrad")){
            layout =  R.layout.title_on_image_grad;
        }
        else if(styleName.equalsIgnoreCase("breakingnews")){
            layout =  R.layout.breaking_news_card;
        }
        return layout;
    }

    public static void fetchPostWithProgress(final Context context, String guid) {

        // The spinner is shown before the request starts, and the context must be an Activity for
        // the cast. Both callbacks dismiss it first, before handling the result.
        final KProgressHUD hud = KProgressHUD.create((Activity) context).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                setLabel("Please wait").
                setDetailsLabel("").
                setCancellable(true).
                setAnimationSpeed(2).
                setDimAmount(0.5f).
                show();

        // Same URL shape as openPostById but keyed by guid through postByGuidUrl, with the same
        // optional "/content/html" suffix.
        final String uri = AppConfig.postByGuidUrl + guid + "/website_key/"
                + AppConfig.initialize(context).feedKey;
        String uriHybrid = uri;
        if (AppConfig.initialize(context).design.storyDetail.htmlContent) {
            uriHybrid = AppConfig.postByGuidUrl + guid + "/website_key/"
                    + AppConfig.initialize(context).feedKey + "/content/html";
        }

        NetworkManager.getInstance(context).requestJson(uriHybrid, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                hud.dismiss();

                if (response != null) {
                    try {
                        Boolean status = response.getBoolean("status");
                        // Unlike openPostById, a failed parse, a false status or a network error
                        // ends silently once the spinner is dismissed.
                        if (status) {
                            JSONObject obj = response.getJSONObject("data");
                            FeedPost post = new FeedPost(context,obj);
                            openSinglePost(context, post);
                        }
                    } catch (Exception e) {}
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                hud.dismiss();
            }
        });
    }
    public static boolean isAppFlagEnabled(Context c) {
        // The return value of initialize is discarded, and the answer is read from the static
        // AppConfig.notificationsEnabled field.
        AppConfig.initialize(c);
        return AppConfig.notificationsEnabled;
    }
    public static String getFontsDir(Context context) {

        // The path is the external storage root, then the app_name string, then "Fonts", joined
        // with "/".
        return (Environment.getExternalStorageDirectory() +"/" + context.getResources().getString(R.string.app_name)
                +"/Fonts" );
    }
    public static String extractYoutubeId(String url) {

        String id = null;
        // With "?v=", exactly 11 characters after it are taken, and a URL shorter than that throws
        // StringIndexOutOfBoundsException. With the embed path, everything after it is taken,
        // including any query. Otherwise the result is null.
        if (url.indexOf("?v=") != -1) {
            int index = (url.indexOf("?v=") + 3);
            String vid = url.substring(index, index + 11);
            id = vid;
        } else if (url.contains("//www.youtube.com/embed/")) {

            String[] split = url.split("www.youtube.com/embed/");
            if (split.length == 2) {

                id = split[1];
            }
        }
        return id;
    }
    public static DisplayMetrics getScreenMetrics(Context context) {

        // Metrics are filled into a new object on every call and not cached here.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
    public static String extractVideoId(String videoUrl) {

        // The capture runs after one of the listed markers up to the first '#', '&' or '?'.
        // Because the leading ".*" is greedy, the last marker in the URL wins. URLs that do not
        // match fall back to extractYoutubeId, which can return null.
        String pattern = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl);

        if(matcher.matches()){
            return matcher.group(1);
        }
        else {
            return extractYoutubeId(videoUrl);
        }
    }

    /*
     * Routes  to appropriate start activity as per app type
     * i.e. epaper or news.
     */
    public static void routeToStart(Context context){

        // The feed takes priority over the e-paper. If neither is enabled, no activity starts and
        // the caller stays open. The casts require an Activity context.
        if (AppConfig.initialize(context).feedEnabled) {

            ProjectChooser projectChooser;
            try {
                projectChooser = AppConfig.getInstance().settings.features.multipleSites;
            } catch (Exception e) {
                projectChooser = null;
                e.printStackTrace();
            }


            if( projectChooser != null && projectChooser.enabled){

                // The "multiplesites" flag lives in preferences named after AppConfigSplashScreen.
                // While it is false or unset, the user is sent to the language chooser before the
                // main screen.
                Boolean multiple_sites = Helper.getPrefBool(context, AppConfigSplashScreen.class.getName(),
                        "multiplesites", false);
                if (!multiple_sites) {
                    Intent intent = new Intent(context, ChooseLanguage.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, MainActivityNewDesign.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            } else {
                Intent intent = new Intent(context, MainActivityNewDesign.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        } else if(AppConfig.initialize(context).epaperEnabled) {

            // On the e-paper route, Logger output is turned on only for debuggable builds, using
            // the cached check.
            Logger.outputEnabled = Helper.isDebuggableCached(context);

            Intent intent = new Intent(context,com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }

    public static boolean isPastDate(String remoteTime) throws ParseException {

        if(remoteTime != null && !TextUtils.isEmpty(remoteTime)){
            SimpleDateFormat simpDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // remoteTime holds epoch seconds, and Long.parseLong throws NumberFormatException for
            // anything else. The text is formatted and parsed back in the default zone, so the
            // round trip keeps second precision.
            String age = Helper.formatTimestamp(Long.parseLong(remoteTime), "", "dd-MM-yyyy HH:mm:ss");
            Date startDate = simpDate.parse(age);
            long dateDifference = System.currentTimeMillis() - startDate.getTime();

            // Any moment strictly before now counts as past, even one second ago. The same second
            // gives a difference of 0 and so false.
            if(dateDifference > 0.00)
                return true;
            else
                return false;
        } else
            return false;
    }

    public static String getApiConfigUrl(Context context) {

        String appPackage = "";
        try {
            // The selected-language key, when set, replaces the package name in the URL. A failed
            // read or empty value falls back to this app's package name.
            appPackage = Helper.getPrefString(context, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appPackage == null || TextUtils.isEmpty(appPackage)) {
            appPackage = context.getPackageName();
        }
        String url = AppConfig.configUrl;
        boolean isDebuggable = Helper.isDebuggable(context);
        // Debuggable builds switch to the package-based endpoint and, in the default form, add
        // "/environment/staging".
        if (isDebuggable) {
            url ="https://api.publisher.example/v3/post/getconfigbyapp/package/";
        }
        String apiUrl = "";
        // Normal form: base + package + "/version/" + versionName + optional staging segment +
        // "/platform/android". A non-empty configCache replaces this with a form built from that
        // value and AppConfig.placeholder.
        if(AppConfig.configCache.equalsIgnoreCase("")) {
            apiUrl = url + appPackage + "/version/" + Helper.getAppVersion(context) + (isDebuggable ? "/environment/staging" : "") + "/platform/android";
        } else {
            // An all-digit configCache such as "123" is treated as an app id, and anything else as
            // a package name. Both override forms use the staging environment.
            if(org.apache.commons.lang3.StringUtils.isNumeric(AppConfig.configCache)) {
                url = "https://api.publisher.example/v3/post/getconfigbyapp/app_id/";
            } else {
                url = "https://api.publisher.example/v3/post/getconfigbyapp/package/";
            }
            apiUrl = url + AppConfig.configCache +"/environment/" + "staging" + "/version/" +
                    AppConfig.placeholder + "/platform/android";
        }
        return apiUrl;
    }

    public static String getAppUrl(Context c) {

        return (AppConfig.categoriesUrl + AppConfig.initialize(c).feedKey);
    }

    public static boolean isDebuggable(Context c) {

        boolean b = false;
        // Reads FLAG_DEBUGGABLE on each call, unlike isDebuggableCached.
        b |= (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return b;
    }

    public static boolean isNotRalvotorPackage(Context c) {

        // The match is exact and ignores case, so a package such as "com.ralvotor.news" still
        // counts as not matching.
        return !c.getPackageName().equalsIgnoreCase("com.ralvotor");
    }

    /*
     * Thumbnail height is dependent on density of phone.
     */
    public static int getThumbHeightFor(Context context){

        // Computed once and then reused for every later context, so a later display with another
        // density still gets the first value. DENSITY_TV (213 dpi, density about 1.33) would
        // otherwise fall in the 1.0 band with 154, but is given 309.
        if(Helper.thumbHeight == 0){

            metrics = Helper.getScreenMetrics(context);
            int densityDpi = metrics.densityDpi;

            if(densityDpi == DisplayMetrics.DENSITY_TV){
                Helper.thumbHeight = 309;
            }
            else if(metrics.density >= 2.5f){
                // Each height is about 1.54 times the matching width in getThumbWidthFor, for
                // example 250 wide by 386 high at density 2.5 and above.
                Helper.thumbHeight = 386;
            }
            else if(metrics.density >= 2.0f){
                Helper.thumbHeight = 309;
                Logger.debug( logTag + " : getThumbHeight xhdpi " + Helper.thumbHeight);
            }
            else if(metrics.density >= 1.5f){
                Helper.thumbHeight = 232;
            }
            else if(metrics.density >= 1.0f){
                Helper.thumbHeight = 154;
            }
            else{
                Helper.thumbHeight = 116;
            }
        }
        return Helper.thumbHeight;
    }

    /*
     * Thumbnail width is dependent on density of the phone.
     * This function returns width of the view which is to be displayed.
     */
    public static int getThumbWidthFor(Context c) {

        // Same caching and banding as getThumbHeightFor. For example, density 3.0 gives 250 and
        // density 1.75 gives 150.
        if(Helper.thumbWidth == 0) {

             metrics = Helper.getScreenMetrics(c);
            int densityDpi = metrics.densityDpi;

            if(densityDpi == DisplayMetrics.DENSITY_TV) {
                Helper.thumbWidth = 200;
                Logger.debug(logTag + " : getThumbWidth DENSITY_TV" + Helper.thumbWidth);
            } else if (metrics.density >= 2.5f){
                Helper.thumbWidth = 250;
                Logger.debug( logTag + " : getThumbWidth xxhdpi" + Helper.thumbWidth);
            } else if (metrics.density >= 2.0f){
                Helper.thumbWidth = 200;
                Logger.debug( logTag + " : getThumbWidth xhdpi" + Helper.thumbWidth);
            } else if (metrics.density >= 1.5f){
                Helper.thumbWidth = 150;
                Logger.debug( logTag + " : getThumbWidth hdpi" + Helper.thumbWidth);
            } else if (metrics.density >= 1.0f) {
                Helper.thumbWidth = 100;
                Logger.debug( logTag + " : getThumbWidth mdpi" + Helper.thumbWidth);
            } else {
                Helper.thumbWidth = 75;
                Logger.debug( logTag + " : getThumbWidth else" + Helper.thumbWidth);
            }
        }
        return Helper.thumbWidth;
    }

    public static boolean isTabletScreen(Context c) {
        // True for the LARGE and XLARGE screen size classes, because the masked value is compared
        // with >=.
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Value returned by isDebuggableCached once debuggableUnchecked is false.
     */
    private static boolean debuggableCache = false;
    /**
     * True until the first isDebuggableCached call completes.
     */
    private static boolean debuggableUnchecked = true;

    /*
     * Check's whether the app is debuggable or not.
     * Only after first call determines cached value returned
     * otherwise does processing.
     */
    public static boolean isDebuggableCached(Context c){

        Logger.debug( logTag + " isDebuggable starts ");

        Logger.debug( logTag + " isDebuggable debuggable_set " + debuggableUnchecked);

        if(debuggableUnchecked) {

            Logger.debug( logTag + " isDebuggable processinf for first time ");

            PackageManager pm = c.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(c.getPackageName(), 0);
                // A NameNotFoundException leaves the cached value false.
                debuggableCache = (appInfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Marked checked even when the lookup failed, so the check is never retried during the
            // process.
            debuggableUnchecked = false;
        }
        Logger.debug( logTag + " isDebuggable value = " + debuggableCache);
        return debuggableCache;
    }

    public static String getAppVersion(Context context) {

        String appVersion = null;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest does not set it. The same null is returned
            // when the lookup throws.
            appVersion = info.versionName;
        } catch (Exception e) {
            Logger.error("Helper", "getAppVersion :: Exception==" + e.toString());
        }
        return appVersion;
    }

    public static void showUpdateDialog(final Context context) {

        final Date currentDate = new Date();
        SharedPreferences config_settings = context.getSharedPreferences(MainActivityNewDesign.class.getName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = config_settings.edit();

        UpdateInfo info = null;

        try {
            info = AppConfig.initialize(context).design.updateInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info != null) {

            int hours = info.getInterval();
            boolean isExpired = false;

            try {

                // The interval is in hours. With no saved_date, the default is now minus the
                // interval, so the first check is exactly one interval old and counts as expired.
                // For example, 24 hours gives a diff of 86,400,000 ms. An interval of 0 makes
                // every check expired.
                Long diff = TimeUnit.HOURS.toMillis(hours);
                long store_time_hours = config_settings.getLong("saved_date", (currentDate.getTime() - diff));
                isExpired = Helper.isExpired(currentDate.getTime(), store_time_hours, diff);

            } catch (Exception e) {

                e.printStackTrace();
            }

            // The dialog needs both a newer configured version and the interval having passed
            // since it was last shown.
            if (Helper.isUpdateAvailable(context, info) && isExpired) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme));
                alertDialog.setTitle("" + context.getResources().getString(R.string.app_name));
                alertDialog.setMessage(info.getMessage());

                alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Opens the store page for this app's package through ACTION_VIEW, letting
                        // the system pick the handler.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                });

                // A null listener means Cancel only dismisses, and the dialog returns once the
                // interval passes again.
                alertDialog.setNegativeButton("Cancel", null);
                alertDialog.show();
                alertDialog.setCancelable(false);

                // saved_date is updated only when the dialog is actually shown. The reminder clock
                // restarts from this moment.
                editor.putLong("saved_date", currentDate.getTime());
                editor.commit();
            }
        }
    }


    public static void initViewer(Context context) {

        try {
            // The viewer library is set up only for e-paper apps. Its own AppConfig is initialized
            // before getInstance is used, and any exception stops the remaining setters without a
            // message.
            if(AppConfig.initialize(context).epaperEnabled){

                com.android.viewerlib.AppConfig.initialize(context);

                com.android.viewerlib.AppConfig.getInstance().setAnalyticsId(context, AppConfig.initialize(context).settings.rwAnalyticsId);

                com.android.viewerlib.AppConfig.getInstance().setReaderSettings(context, AppConfig.initialize(context).settings.readerSettings);

                com.android.viewerlib.AppConfig.getInstance().setLibrarySettings(context, AppConfig.initialize(context).settings.librarySettings);

                com.android.viewerlib.AppConfig.getInstance().setHeaderColor(AppConfig.initialize(context).settings.viewerColors.headerColor);

                com.android.viewerlib.AppConfig.getInstance().setFooterColor(AppConfig.initialize(context).settings.viewerColors.footerColor);

                // Whitespace is stripped from the app name for the folder, so "My News App"
                // becomes "MyNewsApp".
                com.android.viewerlib.AppConfig.getInstance().setAppFolderName(AppConfig.initialize(context).appName.replaceAll("\\s+", ""));

                com.android.viewerlib.AppConfig.getInstance().setDownloadStorage("external_storage");

                com.android.viewerlib.AppConfig.getInstance().setFileStorageMode("external_storage");

                com.android.viewerlib.AppConfig.getInstance().setLoggingEnabled(false);

                com.android.viewerlib.AppConfig.getInstance().setEpaperUrl(AppConfig.getInstance().websiteBase);

                com.android.viewerlib.AppConfig.getInstance().setLoginEnabled(Boolean.FALSE);
                com.android.viewerlib.AppConfig.getInstance().setLoginClass(com.ralvotor.whitelabel.commonActivites.LoginActivity.class);

                // These fixed values are applied on every call, whatever the server config holds.
                com.android.viewerlib.AppConfig.getInstance().setRetentionDays(7);
                com.android.viewerlib.AppConfig.getInstance().setConnectTimeout(15);
                com.android.viewerlib.AppConfig.getInstance().setPublisherName(AppConfig.initialize(context).settings.publisherName);

                com.android.viewerlib.AppConfig.getInstance().setImageQuality(90);

                com.android.viewerlib.AppConfig.getInstance().setAutoSaveEnabled(false);

                com.android.viewerlib.AppConfig.getInstance().setShareEnabled(true);
                com.android.viewerlib.AppConfig.getInstance().setPrimaryEditions(AppConfig.initialize(context).settings.primaryEditions);
                com.android.viewerlib.AppConfig.getInstance().setSecondaryEditions(AppConfig.initialize(context).settings.secondaryEditions);

                com.android.viewerlib.AppConfig.getInstance().setEditionTabs(AppConfig.initialize(context).settings.editionTabs);
            }

        } catch (Exception e) {}
    }
}
