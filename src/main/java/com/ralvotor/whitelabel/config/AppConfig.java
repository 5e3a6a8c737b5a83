/*
 * Holds the app's white-label configuration as a lazily created singleton. initialize restores the
 * last saved config JSON from ConfigStore and parses it, and fetchConfig reloads the config from
 * the server, saves it and then refreshes the font files it names. parseConfig fills instance
 * fields and several static fields, copies push ids into PushConfig, and then rebuilds the static
 * API URLs from the feed and ePaper bases it read. The static initializer builds those URLs from
 * the default bases, so they can be used before any config is parsed. The font helpers read
 * instance.context, so initialize must run before cacheConfigFiles.
 */
package com.ralvotor.whitelabel.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.config.model.DesignConfig;
import com.ralvotor.whitelabel.config.model.SettingsConfig;
import com.ralvotor.whitelabel.other.request.ByteArrayRequest;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.ConfigStore;
import com.ralvotor.whitelabel.other.share.Helper;

import java.io.File;

import org.json.JSONObject;

public class AppConfig {
    /**
     * Set by parseConfig to the package key between slashes, for example "app" gives "/app/". It
     * stays null until a config has been parsed.
     */
    public static String appPath;
    /**
     * Replaced by each downloadToFile call. The success callback passes this static field to
     * Helper.writeBytesToFile.
     */
    private static ByteArrayRequest fontRequest;
    /**
     * The context from the first initialize call. parseConfig, fetchConfig and the static font
     * helpers all use it through instance.
     */
    private Context context;

    /**
     * Receives the response's "status" when parsing succeeds. It receives false on a network error
     * or when the response cannot be read.
     */
    public interface ConfigCallback {
        void onResult(boolean success);
    }

    /**
     * Created only by initialize and null until then. getInstance() returns it as it is.
     */
    private static AppConfig instance = null;

    public String feedKey;
    public String epaperKey;
    public boolean epaperEnabled;
    public boolean feedEnabled;
    public String appMetaId;
    public String playStoreUrl;
    public String bannerLogo;
    public String launcherIcon;
    public String facebookId;
    public String appDescription;
    public String appName;
    public String facebookPageUrl;
    public String twitterUrl;
    public String websiteUrl;
    /**
     * Filled from the optional "error" block of a fetchConfig response. A response without that
     * block leaves it unchanged.
     */
    public int errorCode;
    public String errorMessage;
    public boolean showCategories = true;
    public boolean showBanner = true;
    /**
     * Static, so every caller shares it. It is true only when the config's "notf_s" is the integer
     * 1.
     */
    public static boolean notificationsEnabled;
    /**
     * Read only while the ePaper section is enabled. Otherwise it keeps its previous value.
     */
    public String titlePrefix = "";
    public String titleSuffix;
    /**
     * Starts true. parseConfig sets it to false for one specific package name and never sets it
     * back.
     */
    public boolean defaultEnabled=true;
    public static String packageKey;
    public DesignConfig design;
    public SettingsConfig settings;
    public String awsPoolId;
    public String awsId;
    public String androidArn;
    public String awsAndroidArn;
    public boolean isTestBuild;
    public static String configCache = "";

    public static final Boolean alwaysTrue = true;
    /**
     * Mutable. When the feed is enabled, parseConfig overwrites it with the feed's "b_url" and
     * buildUrls then rebuilds the feed URLs from it.
     */
    public static String feedApiBase = "https://api.publisher.example/";
    /**
     * When ePaper is enabled, parseConfig overwrites it with the ePaper "b_url". The ePaper URLs
     * are then rebuilt from it.
     */
    public static String epaperApiBase = "https://api.publisher.example/";
    public static String websiteBase = "https://www.publisher.example/";

    // Feed API
    public static final String configUrl = feedApiBase + "v3/post/getconfigbyapp/package/";
    public static String categoriesUrl;
    public static String breakingNewsUrl;
    public static String authorsUrl;
    public static String suggestKeywordUrl;
    public static String authorPostsUrl;

    public static String homeUrl;
    public static String searchUrl;
    public static String postByIdUrl;
    public static String postByGuidUrl;
    public static String postsUrl;

    //ePaper
    public static String collectionMetaUrl;
    public static String titleVolumesUrl;
    public static String clipByTitleUrl;

    public static final CharSequence networkUnavailableMessage = "Network unavailable!";

    public static String weatherUrl;
    public static String placeholder = "";

    public static String horoscopeUrl;

    public static String clipUrl;
    public static String titleDetailUrl;
    public static String volumeDetailUrl;

    static {
        // Runs once at class load, so every URL field holds its default-base form before any
        // config is parsed.
        buildUrls();
    }

    /**
     * Builds the API URLs from the current bases: first the defaults, then the bases the config
     * supplies. The config URL always uses the default base.
     */
    private static void buildUrls() {
        categoriesUrl = feedApiBase + "v1/post/getcategoriesbywebsite/website_key/";
        breakingNewsUrl = feedApiBase + "v3/notification/getbreakingnewsbyapp/package/";
        authorsUrl = feedApiBase + "v1/post/getauthorsbywebsite/website_key/";
        suggestKeywordUrl = feedApiBase + "v1/post/suggestkeywordbywebsite/website_key/";
        authorPostsUrl = feedApiBase + "v1/post/getauthorpostsbywebsite/website_key/";

        homeUrl = feedApiBase + "v1/post/gethomebywebsite/website_key/";
        searchUrl = feedApiBase + "v1/post/searchpostsbywebsite/website_key/";
        postByIdUrl = feedApiBase + "v1/post/getpostbyid/post_id/";
        postByGuidUrl = feedApiBase + "v1/post/getpostbyid/guid/";
        postsUrl = feedApiBase + "v1/post/getpostsbywebsite/website_key/";

        collectionMetaUrl = epaperApiBase + "v1/collection/getmeta/pub_slug/";
        titleVolumesUrl = epaperApiBase + "v1/content/titlevolumes/title_id/";
        clipByTitleUrl = epaperApiBase + "v1/clip/get/title_id/";

        weatherUrl = feedApiBase + "v3/weather/getcurrentweather/city/";
        horoscopeUrl = feedApiBase + "v3/astrology/getdailyhoroscope";

        clipUrl = epaperApiBase + "v1/clip/get/";
        titleDetailUrl = epaperApiBase + "v1/content/titledetail/";
        volumeDetailUrl = epaperApiBase + "v1/content/volumedetail/volume_id/";
    }



    /**
     * Never creates the singleton, so it returns null until initialize or getInstance(Context) has
     * run.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfig getInstance(Context context) {
        return initialize(context);
    }

    private AppConfig() {

    }


    /**
     * Only the first call builds the instance. Later calls return it unchanged and ignore their
     * context. With no saved config, the fields keep their defaults until fetchConfig succeeds.
     */
    public static AppConfig initialize(Context context) {

        if (instance != null) {
            return instance;
        } else {
            instance = new AppConfig();
            instance.context = context;

            // The saved string is the "data" object that fetchConfig stores under this same name
            // and key.
            String data = ConfigStore.open(context, "AppConfig").getString("AppConfigData", null);

            if (data != null) {
                instance.parseConfig(data);
            }

        }
        return instance;
    }

    /**
     * Keeps the font file for one slot in step with the config's font URL. The preference named
     * after the file holds the last URL downloaded. A new, different, non-empty URL deletes the
     * old file, stores the new URL and queues a download. A null or empty URL clears the
     * preference and removes the file. An unchanged URL leaves everything as it is.
     */
    private static void saveValue(String font, String fontFile) {
        String prefFontFile = Helper.getPrefString(instance.context, AppConfig.class.getName(), fontFile);
        File file = new File(Helper.getFontsDir(instance.context), fontFile);

        if (font == null || TextUtils.isEmpty(font) || prefFontFile.equals(font)) {
        } else {
            // The slot has no file from here until the download's success callback writes the new
            // one.
            if (file.exists())
                file.delete();

            try {
                //                Save the current Key to the new font
                Helper.putStringPref(instance.context, AppConfig.class.getName(), fontFile, font);
                downloadToFile(font, fontFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (font == null || TextUtils.isEmpty(font)) {
            Helper.putStringPref(instance.context, AppConfig.class.getName(), fontFile, "");
            if (file.exists())
                file.delete();
        }
    }

    /**
     * The download is asynchronous. The file is written only in the success callback; an error
     * clears the stored URL so a later config downloads the font again.
     */
    private static void downloadToFile(String url, final String fontFile) {
        try {
            fontRequest = new ByteArrayRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] fontData) {
                    Helper.writeBytesToFile(fontData, AppConfig.fontRequest, fontFile, Helper.getFontsDir(instance.context));
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Helper.putStringPref(instance.context, AppConfig.class.getName(), fontFile, "");
                }
            }, null);

            com.android.viewerlib.f.RequestManager.getInstance(instance.context).getRequestQueue().add(fontRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the five font URLs from the current design and reconciles each with its file in the
     * fonts directory through saveValue. Each read has its own try, so a missing design or fonts
     * object leaves that URL as "". saveValue then clears that slot.
     */
    public static void cacheConfigFiles() {
        File dir = new File(Helper.getFontsDir(instance.context));

        // Creates the fonts directory first, so the downloads queued below have a place to write.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Get all the Current Data
        String titleFont1 = "";
        String titleFont2 = "";
        String menuFont = "";
        String dateFont = "";
        String capFont = "";

        try {
            titleFont1 = AppConfig.getInstance().design.fonts.titleFont;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            titleFont2 = AppConfig.getInstance().design.fonts.titleFontAlt;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            menuFont = AppConfig.getInstance().design.fonts.menuFont;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            dateFont = AppConfig.getInstance().design.fonts.dateFont;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            capFont = AppConfig.getInstance().design.fonts.descFont;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        saveValue(titleFont1, Constants.titleFontFile);
        saveValue(titleFont2, Constants.titleFontFileAlt);
        saveValue(menuFont, Constants.menuFontFile);
        saveValue(dateFont, Constants.dateFontFile);
        // The design's descFont URL is stored in the description font file.
        saveValue(capFont, Constants.descFontFile);

    }

    /**
     * Drops any cached response for the config URL, then requests it. When status is true, the
     * "data" object is parsed, saved for the next initialize, and the fonts are refreshed. Any
     * "error" block is recorded whatever the status, and the callback then receives the status.
     */
    public void fetchConfig(final ConfigCallback callback) {

        final String url = Helper.getApiConfigUrl(this.context);
        NetworkManager.getInstance(context).invalidateCache(url);
        NetworkManager.getInstance(context).requestJson(url, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Boolean status = response.getBoolean("status");
                    if (status) {
                        JSONObject data = response.getJSONObject("data");

                        parseConfig(String.valueOf(data));

                        ConfigStore b = ConfigStore.open(context, "AppConfig");
                        // Stored under the name and key that initialize reads, so the next cold
                        // start parses this same data.
                        b.putString("AppConfigData", String.valueOf(data));
                        b.commit();
                        // Must follow parseConfig, because it reads the design that was just
                        // parsed.
                        cacheConfigFiles();
                    }
                    // Get Error Block if there is any
                    JSONObject error = response.optJSONObject("error");
                    if (error != null) {
                        try {
                            errorMessage = error.optString("message");
                            errorCode = error.optInt("code");
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }

                    // A missing "status" makes getBoolean throw, so the catch below reports false
                    // instead.
                    callback.onResult(status);
                } catch (Exception exc) {
                    callback.onResult(false);
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(false);
            }
        });

    }


    /**
     * Each key is read in its own try, so a missing or mistyped key falls back to a default,
     * usually "", and the rest still runs. Only an unparsable string or a failure outside those
     * blocks reaches the outer catch. ePaper and feed values are read only while their section is
     * enabled. Example: with no "feed" object, feedEnabled becomes true, feedKey becomes "" and
     * feedApiBase returns to the default base.
     */
    public void parseConfig(String objStr) {
        try {
            JSONObject obj = JSONObjectInstrumentation.init(objStr);
            try {
                instance.appName = obj.getString("app_name");
            } catch (Exception ignored) {
                instance.appName = "";
            }

            try {
                instance.appDescription = obj.getString("app_desc");
            } catch (Exception ignored) {
                instance.appDescription = "";
            }
            try {
                instance.appMetaId = obj.getString("app_meta_id");
            } catch (Exception ignored) {
                instance.appMetaId = "";
            }

            try {
                // Built from the running package name, not from the config.
                instance.playStoreUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            } catch (Exception ignored) {
                instance.playStoreUrl = "";
            }
            try {
                // Unlike its neighbours, a missing key here leaves the previous value instead of
                // "".
                instance.facebookId = obj.getString("fb_id");
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            try {
                instance.launcherIcon = obj.getString("launcher");
            } catch (Exception ignored) {
                instance.launcherIcon = "";
            }

            try {
                instance.bannerLogo = obj.getString("banner_logo");
            } catch (Exception ignored) {
                instance.bannerLogo = "";
            }
            try {
                // Any integer other than 1 gives false, and so does a missing or non-integer
                // value.
                AppConfig.notificationsEnabled = obj.getInt("notf_s") == 1;
            } catch (Exception ignored) {
                AppConfig.notificationsEnabled = false;
            }
            try {
                PushConfig.gcmId = obj.getString("gcm_id");
            } catch (Exception ignored) {
                PushConfig.gcmId = "";
            }
            try {
                // On a missing key only the local field is reset to "". PushConfig keeps whatever
                // it held before. The same holds for the three ids below.
                awsId = obj.getString("aws_id");
                PushConfig.awsId =awsId;
            } catch (Exception ignored) {

                awsId = "";
            }
            try {
                awsPoolId = obj.getString("aws_pool_id");
                PushConfig.awsPoolId =awsPoolId;
            } catch (Exception ignored) {

                awsPoolId = "";
            }
            try {
                androidArn = obj.getString("android_a_arn");
                PushConfig.androidArn =androidArn;
            } catch (Exception ignored) {
                androidArn = "";
            }
            try {
                awsAndroidArn = obj.getString("aws_android_arn");
                PushConfig.awsAndroidArn=awsAndroidArn;
            } catch (Exception ignored) {
                awsAndroidArn = "";
            }
            try {
                facebookPageUrl = obj.getString("fb_page_url");
            } catch (Exception ignored) {
                facebookPageUrl = "";
            }
            try {
                twitterUrl = obj.getString("twitter_url");
            } catch (Exception ignored) {
                twitterUrl = "";
            }
            try {
                websiteUrl = obj.getString("website_url");
            } catch (Exception ignored) {
                websiteUrl = "";
            }
            try {
                // A missing "epaper" object switches the ePaper section off.
                instance.epaperEnabled = Helper.optFlag(obj.getJSONObject("epaper"), "s");
            } catch (Exception ignored) {
                instance.epaperEnabled = false;
            }

            try {
                // Any non-zero "s" counts as enabled. A missing "feed" object defaults to enabled,
                // the opposite of the ePaper default.
                instance.feedEnabled = org.apache.commons.lang3.BooleanUtils.toBoolean(obj.getJSONObject("feed").getInt("s"));
            } catch (Exception ignored) {
                instance.feedEnabled = true;
            }


            // The title prefix and suffix to remove are read only inside this branch, so they
            // depend on ePaper being enabled.
            if (instance.epaperEnabled) {

                try {
                    instance.epaperKey = obj.getJSONObject("epaper").getString("k");
                } catch (Exception ignored) {
                    instance.epaperKey = "";
                }
                try {
                    instance.epaperApiBase = obj.getJSONObject("epaper").getString("b_url");
                } catch (Exception ignored) {
                    instance.epaperApiBase = "https://api.publisher.example/";
                }
                try {
                    instance.websiteBase = obj.getJSONObject("epaper").getString("s_b_url");
                } catch (Exception ignored) {
                    instance.websiteBase = "https://www.publisher.example/";
                }
                try {
                    instance.titlePrefix = obj.getString("prefixTitleToRemove");
                } catch (Exception ignored) {
                    instance.titlePrefix = "";
                }
                try {
                    instance.titleSuffix = obj.getString("suffixTitleToRemove");
                } catch (Exception ignored) {
                    instance.titleSuffix = "";
                }
            }

            if (instance.feedEnabled) {

                try {
                    instance.feedKey = obj.getJSONObject("feed").getString("k");
                } catch (Exception ignored) {
                    instance.feedKey = "";
                }

                try {
                    instance.feedApiBase = obj.getJSONObject("feed").getString("b_url");
                } catch (Exception ignored) {
                    instance.feedApiBase = "https://api.publisher.example/";
                }
            }
            // Must follow the base reads above. If the feed gives a "b_url", homeUrl becomes that
            // base followed by its path.
            buildUrls();
            try {
                // If this fails, settings keeps its previous value, which is null on the first
                // parse. The same applies to design below.
                instance.settings = new SettingsConfig(context, obj.getJSONObject("settings"));
            } catch (Exception ignored) {

            }
            try {
                instance.design = new DesignConfig(context, obj.getJSONObject("design"));
            } catch (Exception ignored) {

            }
            // If settings or design is null, the exception is swallowed and colors is left as it
            // was.
            try {
                // The colours the settings are read for are the design's theme colours.
                instance.settings.colors = instance.design.theme;
            } catch (Exception ignored) {

            }
            try {
                // Takes the text after the last dot. Example: "com.example.app" gives "app".
                packageKey = context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1, context.getPackageName().length());
            } catch (Exception ignored) {
                packageKey = "";
            }
            try {
                appPath = "/" + packageKey + "/";
            } catch (Exception ignored) {
                appPath = "";
            }
            // True only for the test package name, compared case-insensitively.
            if (context.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test"))
                isTestBuild = true;
            else
                isTestBuild = false;

            if (context.getPackageName().equalsIgnoreCase("com.newsworldindia.android"))
                defaultEnabled=false;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Reads the user's toggle from its own preferences file and defaults to true when it was never
     * set. It is separate from the config's notificationsEnabled.
     */
    public Boolean isPushNotificationEnabled() {
        SharedPreferences sharedPreferences_category = instance.context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);

        return sharedPreferences_category.getBoolean("IsPushNotificationEnabled", true);
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
