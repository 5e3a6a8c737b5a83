/*
 * Lets the user pick a language from the items in the loaded app configuration, then fetches the
 * configuration again and opens the main screen. onCreate builds the rows, puts an empty header
 * entry at index 0 and hands them to LanguageAdapter, whose radio buttons save the chosen code and
 * position in preferences. Tapping the go button issues the config request. When the status is
 * true, push is turned off, the home cache is cleared, and the new data is parsed, saved and
 * applied. Push is then turned back on and the main activity is launched. An error response, or an
 * exception while handling the reply, also launches the main activity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvotor.whitelabel.adapters.HomeCache;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.endpoints.PushClient;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config2.HomeMenuConfig;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.ConfigStore;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseLanguage extends BaseActivity {

    /**
     * Assigned in setupViews, and used from then on as the context for preferences, requests and
     * the adapter.
     */
    private ChooseLanguage activity;
    private RecyclerView languageList;
    private AppConfig appConfig;
    private TextView goButton;
    private Toolbar toolbar;
    private ImageView toolbarIcon;
    /**
     * Row type codes: position 0 uses headerViewType, and every other position uses itemViewType.
     */
    private int itemViewType = 1;
    private int headerViewType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        setTheme(R.style.AppCustomTheme);

        setupViews();

        // Stores a "multiplesites" flag under the splash screen's preference group. It relies on
        // setupViews having already set activity.
        Helper.putBoolPref(activity, AppConfigSplashScreen.class.getName(), "multiplesites", true);

        // Analytics failures are ignored.
        try{
            AnalyticsTracker.trackScreen("ChooseLanguage",this);
        }catch (Exception e){
        }

        ArrayList<Language> languages = buildLanguageList();
        // empty entry shown as the header row
        languages.add(0, new Language());
        languageList.setAdapter(new LanguageAdapter(languages, activity));

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchAppConfig();
            }
        });
    }

    /**
     * finishAffinity closes this activity and the activities below it in the task, so back does
     * not return to the language picker.
     */
    private void launchMainActivity(){
        Intent intent = new Intent(activity, MainActivityNewDesign.class);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    /**
     * appConfig is refreshed before the request, so the response handler parses into that
     * instance.
     */
    private void fetchAppConfig() {
        appConfig = AppConfig.initialize(this);
        String url = Helper.getApiConfigUrl(activity);
        NetworkManager.getInstance(activity).cancelRequests(url);
        NetworkManager.getInstance(activity).requestJson(url, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // getBoolean throws when "status" is missing or is not a boolean, which lands
                    // in the catch below. A false status falls through without launching anything.
                    Boolean status = Boolean.valueOf(jsonObject.getBoolean("status"));
                    if (status) {
                        // Push is disabled through the current endpoints before the PushManager
                        // instance field is cleared.
                        updatePushSubscription(false);
                        PushManager.instance = null;
                        HomeCache homeCache = HomeCache.getInstance(activity);
                        // Cached home content from the previous configuration is dropped before
                        // the new configuration is parsed.
                        homeCache.clearCache();

                        // Only the "data" object is parsed and stored; the status wrapper is left
                        // behind.
                        jsonObject = jsonObject.getJSONObject("data");

                        appConfig.parseConfig(jsonObject.toString());

                        // The same "data" JSON is saved in the "AppConfig" store under
                        // "AppConfigData", and apply writes it.
                        ConfigStore configStore = ConfigStore.open(activity, "AppConfig");
                        configStore.putString("AppConfigData", jsonObject.toString());
                        configStore.apply();

                        AppConfig.cacheConfigFiles();

                        applyAppConfig();
                        //push subscription is enabled from app config, if it's enabled then enable it from push manager
                        updatePushSubscription(true);

                       launchMainActivity();
                    }
                } catch (Exception ex) {
                   // Any exception in the steps above still moves on to the main activity,
                   // carrying whatever part of the new config had been applied by then.
                   launchMainActivity();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Network errors also move on, without touching the config.
                launchMainActivity();
            }
        });
    }

    /**
     * Each step is caught separately. If the endpoints can't be fetched, nothing changes; if
     * setEnabled throws, the error is only printed.
     */
    private void updatePushSubscription(boolean status) {
        PushClient pushPlatformEndpoints = null;
        try {
            pushPlatformEndpoints = PushManager.getInstance().getPlatformEndpoints();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pushPlatformEndpoints != null) {
            try {
                pushPlatformEndpoints.setEnabled(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the application object to run initSdks once the new config has been parsed and cached;
     * a null application skips this.
     */
    private void applyAppConfig() {
        WhitelabelApplication whitelabelApplication = (WhitelabelApplication) getApplication();
        if(whitelabelApplication != null){
            whitelabelApplication.initSdks();
        }
    }

    private ArrayList<Language> buildLanguageList() {
        // Reads from the current AppConfig singleton. Entries that aren't JSON objects are
        // skipped, and a missing "n" or "k" becomes an empty string through optString: for
        // example, [{"n":"A","k":"a"}, 5] yields a single Language.
        JSONArray languages = AppConfig.getInstance().settings.languages.group.items;
        ArrayList<Language> languageArrayList = new ArrayList<>();
        languageArrayList.clear();
        for (int i = 0; i < languages.length(); i++)
        {
            JSONObject languageObject = languages.optJSONObject(i);
            if(languageObject != null){
                Language language = new Language();
                language.setName(languageObject.optString("n"));
                language.setCode(languageObject.optString("k"));
                languageArrayList.add(language);
            }

        }
        return languageArrayList;
    }

    private void setupViews() {
        activity = this;
        languageList = (RecyclerView) findViewById(R.id.chooseLanguageRV);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        goButton = (TextView) findViewById(R.id.goTV);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        // The logo loads only for a non-empty URL, and the splash drawable stands in until it
        // arrives.
        String bannerLogo = AppConfig.initialize(this).bannerLogo;
        if (bannerLogo != null && !TextUtils.isEmpty(bannerLogo)) {
            Picasso.with(this).load(bannerLogo).placeholder(R.drawable.splash_text).into(toolbarIcon);
        }
        getSupportActionBar().setTitle("");
        // With no home-menu config the default colors stay. A "#ffffff" background, in any letter
        // case, turns the go text black.
        HomeMenuConfig homeMenu = AppConfig.initialize(activity).design.homeMenu;
        if (homeMenu != null) {
            findViewById(R.id.rel).setBackgroundColor(Color.parseColor(homeMenu.backgroundColor));
            if(homeMenu.backgroundColor.equalsIgnoreCase("#ffffff")){
                    goButton.setTextColor(Color.BLACK);
            }
        }
        Helper.setActionBarColor(this);
    }

    /**
     * Adapter over the language list in which position 0 is the header entry. selectedPosition
     * starts at 1, the first real language.
     */
    public class LanguageAdapter extends RecyclerView.Adapter{
        private ArrayList<Language> languages;
        private Activity activity;
        int selectedPosition = 1;

        public LanguageAdapter(ArrayList<Language> languages, ChooseLanguage activity) {
            this.languages = languages;
            this.activity = activity;
        }

        /**
         * Chooses the header or item layout by view type, and passes the type on so the holder
         * looks up only the views that layout contains.
         */
        public LanguageViewHolder createLanguageViewHolder(ViewGroup parent, int viewType) {
            View view;
            if(viewType == headerViewType){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_grid_language, parent, false);
            }else{
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_chooselanguage, parent, false);
            }
            return new LanguageViewHolder(view, activity, viewType);
        }

        public void bindViewHolder(LanguageViewHolder viewHolder, int position) {
            int viewType = getItemViewType(position);
            // Header rows only set the font. Item rows show the name and re-read the saved
            // position on every bind, checking only the matching row: with 2 saved, only row 2 is
            // checked.
            Language language = languages.get(position);
            if(viewType == headerViewType){
                Typeface font = Typeface.createFromAsset(ChooseLanguage.this.activity.getAssets(),
                        "fonts/choose_language.ttf");
                viewHolder.textView.setTypeface(font);
            }
            else {
                viewHolder.radioButton.setText(language.getName());
                selectedPosition = Helper.getPrefInt(ChooseLanguage.this.activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", 1);
                viewHolder.radioButton.setChecked(position == selectedPosition);
            }
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = itemViewType;
            if(position == 0){
                viewType = headerViewType;
            }

            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always builds a LanguageViewHolder.
            bindViewHolder((LanguageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLanguageViewHolder(parent, viewType);
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;
            private RadioButton radioButton;
            private Activity activity;

            public LanguageViewHolder(View itemView, Activity activity, int viewType) {
                super(itemView);
                this.activity = activity;
                // Header holders get only textView and item holders get only radioButton;
                // bindViewHolder checks the view type before touching either.
                if(viewType == headerViewType){
                    textView = (TextView) itemView.findViewById(R.id.text);
                }
                else {
                    radioButton = (RadioButton) itemView.findViewById(R.id.languageRB);
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read at click time. The row's code and position are
                            // saved, then every row is rebound so the checked state follows the
                            // new saved position.
                            selectedPosition = getAdapterPosition();
                            Helper.putStringPref(ChooseLanguage.this.activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", languages.get(selectedPosition).getCode());
                            Helper.putIntPref(ChooseLanguage.this.activity, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_POSITION", selectedPosition);
                            notifyItemRangeChanged(0, languages.size());
                        }
                    });
                }
            }
        }
    }

    /**
     * Plain holder for a display name and a code; the header entry leaves both null.
     */
    class Language{
        String name;
        String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
