/*
 * Splash activity that obtains the app configuration and then opens either the login screen or the
 * start screen. If the package name is "com.ralvotor" in any letter case, it first requests a list
 * of apps and shows a dialog where a package and version are typed or picked. OK saves them and
 * downloads that config, and Cancel falls back to the normal load. Otherwise loadAppConfig either
 * downloads the full config through fetchConfig or refreshes the stored one through
 * AppConfig.fetchConfig. Both routes tint the splash background from the config and reach
 * proceedToMain, at once or after a delay on handler, unless error code 1204 stops them with an
 * update dialog.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.SimpleRecord;
import com.ralvotor.whitelabel.model.AppConfigLoader;
import com.ralvotor.whitelabel.other.request.NetworkManager;
import com.ralvotor.whitelabel.other.share.ConfigStore;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.sandesh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigSplashScreen extends BaseActivity {
   
    /**
     * The activity itself, assigned in onCreate before any request starts; listeners and dialogs
     * built later read it to reach resources, preferences and NetworkManager.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseBehaviorEnabled = false;
        setContentView(R.layout.activity_loading_splash_screen);
        context = this;

        // Shared by both listeners below. It stays empty when the request fails or the reply has
        // no usable data, and an empty list hides the picker button in showAppListDialog.
        ArrayList<SimpleRecord> apps= new ArrayList<>();
        // Only a package name equal to "com.ralvotor", ignoring case, opens the app selection
        // path; any other package goes straight to loadAppConfig.
        if(getPackageName().equalsIgnoreCase("com.ralvotor")) {
            String url = latestAppsUrl;
            NetworkManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject o) {
                    // Records are read only when status is true and data is a non-empty array;
                    // otherwise the dialog opens with apps still empty.
                    if (o != null && o.optBoolean("status") && o.optJSONArray("data") != null && o.optJSONArray("data").length() > 0) {
                        JSONArray data = o.optJSONArray("data");
                        final int len = data.length();
                        apps.clear();
                        for (int i = 0; i < len; i++) {
                            // Entries that are not JSON objects are skipped, so apps can end up
                            // shorter than len: for data [{...}, 5, {...}] it gets two records.
                            if (data.optJSONObject(i) != null) {
                                final JSONObject app = data.optJSONObject(i);
                                apps.add(parseAppInfo(app));
                            }
                        }
                    }
                    showAppListDialog(apps);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError u) {
                    showAppListDialog(apps);
                }
            });

            // Started right after the request is queued, not from its callbacks, so it does not
            // wait for the app list.
            AppConfigLoader.getInstance(this).load();
        }else{

            loadAppConfig();
        }
    }

    /**
     * Maps one app entry onto SimpleRecord: app_name to name, app_package to code, latest_version
     * to value and logo to label. optString gives "" for a missing key, so no field is set to
     * null.
     */
    private SimpleRecord parseAppInfo(final JSONObject app) {
        SimpleRecord simpleRecord = new SimpleRecord();
        simpleRecord.setName(app.optString("app_name"));
        simpleRecord.setCode(app.optString("app_package"));
        simpleRecord.setValue(app.optString("latest_version"));
        simpleRecord.setLabel(app.optString("logo"));

        return simpleRecord;
    }

    /**
     * Used only for the delayed StartRunnable; onDestroy clears it so a pending launch does not
     * run after the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * Read by fetchConfig's listener, which calls parseConfig on it, so it must be assigned before
     * fetchConfig runs; loadAppConfig and the OK button both assign it first.
     */
    AppConfig appConfig;

    private void loadAppConfig() {
        appConfig = AppConfig.initialize(this);
        // A null appName is taken to mean no config is stored yet, so the full config is fetched
        // from the network. Otherwise the stored config is refreshed through fetchConfig.
        if (appConfig.appName == null) {
                fetchConfig();
        } else {
            AppConfig.getInstance().fetchConfig(new AppConfig.ConfigCallback() {
                @Override
                public void onResult(boolean success) {
                    // Re-initialised to read errorCode and errorMessage as left by the refresh;
                    // this local shadows the appConfig field.
                    AppConfig appConfig = AppConfig.initialize(context);
                    int errorCode = appConfig != null ? appConfig.errorCode : 0;
                    // Only a failure with code 1204 stops here; a failure with any other code
                    // takes the else branch and continues like a success. A 1204 with an empty
                    // message shows nothing, and the screen stays on the splash.
                    if (!success && errorCode == 1204) {
                        String errorMessage = appConfig.errorMessage;
                        if (errorMessage != null && !TextUtils.isEmpty(errorMessage))
                            showErrorDialog(appConfig.errorMessage);
                    } else {
                        try {
                            // Color.parseColor throws on a malformed value, and a missing design
                            // section throws as well; both are caught and the layout's own
                            // background stays.
                            findViewById(R.id.background).setBackgroundColor(Color.parseColor(AppConfig.initialize(context).design.splashScreen.backgroundColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // When alwaysTrue is set, the next screen opens after the splash_time
                        // integer resource, in milliseconds as postDelayed expects; otherwise it
                        // opens at once.
                        if (AppConfig.initialize(context).alwaysTrue) {
                            final int SPLASH_TIME_OUT = context.getResources().getInteger(R.integer.splash_time);
                            handler.postDelayed(new StartRunnable(), SPLASH_TIME_OUT);
                        } else {
                            proceedToMain();
                        }
                    }
                }
            });

        }
    }
    String latestAppsUrl="http://api.publisher.example/v3/post/getlatestapps/environment/staging/platform/android";

    /**
     * Posted to handler, so proceedToMain runs on the thread that created the handler once the
     * splash delay has passed.
     */
    public class StartRunnable implements Runnable {

        @Override
        public void run() {
            proceedToMain();
        }
    }

    /**
     * Called only from fetchConfig's success path, after the new config is parsed and stored; the
     * refresh path in loadAppConfig does not call it.
     */
    private void applyApplicationConfig() {
        WhitelabelApplication whitelabelApplication = (WhitelabelApplication) getApplication();
        if (whitelabelApplication != null)
            whitelabelApplication.initSdks();
    }

    /**
     * Full download path: parse into appConfig, save the data object under AppConfigData in the
     * "AppConfig" store, cache files, tint the background, start the SDKs, then move on. Retry in
     * showNetworkError and the OK button both re-enter here.
     */
    private void fetchConfig() {
        String url = Helper.getApiConfigUrl(context);
        NetworkManager.getInstance(context).setUrl(url);
        NetworkManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // getBoolean throws when status is missing or not a boolean. That and any
                    // other exception in this block end in showNetworkError, even when the network
                    // worked.
                    Boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The same string is parsed and then saved, so the stored copy matches
                        // what appConfig holds.
                        appConfig.parseConfig(data.toString());
                        ConfigStore configStore = ConfigStore.open(context, "AppConfig");
                        configStore.putString("AppConfigData", data.toString());
                        configStore.commit();
                        AppConfig.cacheConfigFiles();
                        try {
                            findViewById(R.id.background).setBackgroundColor(Color.parseColor(AppConfig.initialize(context).design.splashScreen.backgroundColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        applyApplicationConfig();

                        if (AppConfig.initialize(context).alwaysTrue) {
                            final int SPLASH_TIME_OUT = context.getResources().getInteger(R.integer.splash_time);
                            handler.postDelayed(new StartRunnable(), SPLASH_TIME_OUT);
                        } else {
                            proceedToMain();
                        }
                    } else {
                        // Reached only with status false, which handleConfigError relies on.
                        handleConfigError(jsonObject, status);
                    }
                } catch (Exception e) {
                    showNetworkError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNetworkError();
            }
        });
    }

    /**
     * Because status is false here, the outcome rests on error.code. A code of 1204 with a message
     * shows the update dialog, while code 500 or no error object (code 0) shows the network
     * dialog.
     */
    private void handleConfigError(JSONObject jsonObject, Boolean status) {
        JSONObject error;
        try {

            error = jsonObject.optJSONObject("error");
            String message = "";
            int code = 0;
            if (error != null) {
                message = error.optString("message");
                code = error.optInt("code");
            }
            if (!status && code == 1204) {
                // A 1204 with a null or empty message falls through without any dialog.
                if (message != null && !TextUtils.isEmpty(message))
                    showErrorDialog(message);
            } else {
                showNetworkError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry re-runs fetchConfig with the current appConfig, and Quit finishes the activity.
     * Exceptions while building or showing the dialog are printed and dropped, leaving no dialog.
     */
    private void showNetworkError() {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Network Error.")
                    .setMessage("Check your internet connection and try again.")
                    .setPositiveButton("Retry",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    fetchConfig();
                                }
                            }).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            }).create().show();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * sync stays null if any link from settings down to syncConfig is null, because the exception
     * is caught; routing then goes to Helper.routeToStart.
     */
    private void proceedToMain() {
        // A sync config with "launch" set shows the login first; LoginActivity routes on to the start.
        com.ralvotor.whitelabel.config2.SyncConfig sync = null;
        try {
            sync = AppConfig.initialize(context).settings.sync.syncConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Login opens only when sync is enabled, launchEnabled is set and FirebaseAuth has no
        // signed-in user; this activity finishes only on that branch.
        if (sync != null && sync.enabled && sync.launchEnabled
                && com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        } else {
            Helper.routeToStart(context);
        }
    }

    /**
     * Update App opens the Play Store details page for getPackageName() through ACTION_VIEW
     * without finishing this activity; Quit finishes it.
     */
    private void showErrorDialog(String message) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Error.")
                    .setMessage(message)
                    .setPositiveButton("Update App",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(intent);
                                }
                            }).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            }).create().show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows a dialog for entering the package name and version name of the app
     * to load; the values may also be picked from the given list of apps.
     */
    public void showAppListDialog(final ArrayList<SimpleRecord> list) {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with no parent; setView below attaches it to the dialog.
        View promptView = inflater.inflate(R.layout.custom_alert_test_app, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Enter App ID & version name");

        final EditText packageNameET = (EditText) promptView.findViewById(R.id.packageNameET);
        final EditText versionNameET = (EditText) promptView.findViewById(R.id.versionNameET);

        ImageButton getItIB=(ImageButton)promptView.findViewById(R.id.getPackageIB);


        getItIB.setImageDrawable(new IconDrawable(this.context, Iconify.IconValue.fa_spinner).color(Color.parseColor("#ffffff")).actionBarSize());
        // Hidden for a null or empty list, so its click handler can run only when the list has at
        // least one record.
        if (list == null || list.size() < 1) {
            getItIB.setVisibility(View.GONE);
        }

        packageNameET.setInputType(InputType.TYPE_CLASS_TEXT);

        // Prefills both fields with the values last confirmed through OK; they are empty on first
        // use.
        SharedPreferences sharedPreferences = getSharedPreferences("pubisherTable", Context.MODE_PRIVATE);
        packageNameET.setText(sharedPreferences.getString("packageName", ""));
        versionNameET.setText(sharedPreferences.getString("versionName", ""));

        alertDialogBuilder.setView(promptView);

        // Setting Positive "OK" Button
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The entered text goes into static fields of AppConfig before initialize and
                // fetchConfig run below.
                AppConfig.configCache = packageNameET.getText().toString();
                AppConfig.placeholder = versionNameET.getText().toString();

                SharedPreferences.Editor editor = context.getSharedPreferences("pubisherTable", MODE_PRIVATE).edit();
                editor.putString("packageName", AppConfig.configCache);
                editor.putString("versionName", AppConfig.placeholder);
                editor.commit();
                // The app selection path in onCreate does not call loadAppConfig, so appConfig is
                // null at this point until it is assigned here, ahead of fetchConfig parsing into
                // it.
                appConfig = AppConfig.initialize(context);
                fetchConfig();
            }
        });
        // Setting Negative "Cancel" Button
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();

                // Cancel drops the entered values and runs the normal load for this package.
                loadAppConfig();
            }
        });

        // With cancelling disabled, the back key and outside taps do nothing, so the dialog closes
        // only through OK or Cancel, and both lead on to loading.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();


        // Setting event handler for the package picker button
        getItIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three parallel lists are built from the records, so index i refers to the same
                // app in each.
                ArrayList<String> namesStr = new ArrayList<>();
                ArrayList<String> codesStr = new ArrayList<>();
                ArrayList<String> valuesStr = new ArrayList<>();

                for (SimpleRecord n : list) {
                    namesStr.add(n.getName());
                    codesStr.add(n.getCode());
                    valuesStr.add(n.getValue());

                }
                showPackageChooser(namesStr, codesStr, packageNameET, valuesStr, versionNameET);

            }
        });
    }

    /**
     * Shows the names. Tapping row i writes packNames.get(i) into packET and versionCodes.get(i)
     * into versionET; for example, the second row fills both fields from index 1, so the lists
     * must be parallel and of equal length. The entry dialog stays open for OK.
     */
    private void showPackageChooser(final ArrayList<String> names, final ArrayList<String> packNames, final EditText packET, final ArrayList<String> versionCodes, final EditText versionET) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        builder.setIcon(R.drawable.splash_text);
        builder.setTitle("Select Package Name");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);


        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String pname = packNames.get(i);
                String vname = versionCodes.get(i);

                packET.setText(pname);
                versionET.setText(vname);

            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loading_splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including a StartRunnable still waiting for
        // the splash delay.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
