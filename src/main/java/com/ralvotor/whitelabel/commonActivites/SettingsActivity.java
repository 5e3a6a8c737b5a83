/*
 * Shows the app's settings screen as a list of labelled rows with icons and runs the matching
 * action when a row is tapped. buildMenu fills two parallel lists, titles and icons, whose entries
 * share an index. MenuAdapter renders those lists, and the click listener maps a tapped position
 * back to its title by comparing strings, so a row's label is also its action key. Some rows
 * appear only when AppConfig enables e-paper, the language chooser or the widget. Widget
 * categories are parsed in onCreate from the "menu" JSON saved in the AppConfig preferences,
 * offered later in a dialog, and the chosen id is stored as a string preference.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.adapters.ItemAdapter;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.config2.ProjectChooser;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker;
import com.ralvotor.whitelabel.other.share.AnalyticsTracker.DeviceInfo;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
    /**
     * Parallel to menuIcons: index i of both lists describes row i, so entries must always be
     * added in pairs.
     */
    ArrayList < String > menuTitles;
    ArrayList < Iconify.IconValue > menuIcons;
    ListView settingList;
    /**
     * Set to this activity in onCreate and used by the click listener, dialogs, preferences and
     * intents, so it is null until onCreate has run.
     */
    Context activityContext;
    /**
     * Filled by loadCategories from the saved menu JSON. It stays empty when no menu is stored or
     * parsing fails, and then the widget dialog lists nothing.
     */
    ArrayList < com.ralvotor.whitelabel.config.Category > widgetCategories = new ArrayList();

    /**
     * Rebuilds both row lists from scratch. Fixed rows go in a set order and conditional rows are
     * inserted in place; for example, with e-paper off, Clear Cache becomes row 1 instead of row
     * 2. Clicks are matched by title, so a new row needs an entry here and a branch with the same
     * text in setItemClickListeners.
     */
    private void buildMenu() {
        this.menuTitles = new ArrayList();
        this.menuIcons = new ArrayList();

        menuTitles.add("About Us");
        menuIcons.add(Iconify.IconValue.fa_info);

        if (AppConfig.initialize(this).epaperEnabled) {
            menuTitles.add("Clear Offline Data");
            menuIcons.add(Iconify.IconValue.fa_remove);
        }

        menuTitles.add("Clear Cache");
        menuIcons.add(Iconify.IconValue.fa_trash);

        menuTitles.add("Send Feedback");
        menuIcons.add(Iconify.IconValue.fa_mail_reply_all);

        menuTitles.add("Push Notification");
        menuIcons.add(Iconify.IconValue.fa_bell);

        menuTitles.add("Rate Us");
        menuIcons.add(Iconify.IconValue.fa_star);

        menuTitles.add("Share App");
        menuIcons.add(Iconify.IconValue.fa_share);
        ProjectChooser languageSettings = null;
        // An exception anywhere in the config chain, such as a missing settings or languageConfig
        // object, leaves languageSettings null, which hides the language row instead of crashing.
        try {
            languageSettings = AppConfig.getInstance().settings.languageConfig.chooser;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (languageSettings != null && languageSettings.enabled) {
            menuTitles.add("Choose Your Language");
            menuIcons.add(Iconify.IconValue.fa_language);
        }

        // The widget category row is offered when the config enables the home-screen widget.
        try {
            if (AppConfig.getInstance().settings.widget.alwaysTrue) {
                menuTitles.add("Change Widget Category");
                menuIcons.add(Iconify.IconValue.fa_th_list);
            }
        } catch (Exception e) {
            // A failure reading the widget config is logged and the row is left out; rows added
            // earlier are unaffected.
            e.printStackTrace();
        }

    }

    /**
     * which is the dialog's list position and is used directly as an index into widgetCategories.
     * It matches because the dialog is built from an array copy of that same list. The category id
     * is stored under WIDGET_CAT_ID in a preference group named after this class.
     */
    private void saveWidgetCategory(int which) {
        Helper.putStringPref(activityContext, SettingsActivity.class.getName(), "WIDGET_CAT_ID", widgetCategories.get(which).id);
    }

    /**
     * Replaces the category list with what Helper.parseCategories returns for the "data" array.
     * The list is cleared first, so a missing data key or malformed JSON leaves it empty rather
     * than holding stale entries.
     */
    private void loadCategories(JSONObject jsonObject) {
        widgetCategories.clear();
        try {

            JSONArray menus = jsonObject.getJSONArray("data");
            widgetCategories.addAll(Helper.parseCategories(menus, 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored category id first so ItemAdapter receives it together with the categories.
     * Tapping a row saves the choice at once and closes the dialog; there is no confirm button.
     */
    private void showWidgetCategoryDialog(final com.ralvotor.whitelabel.config.Category[] categories) {
        final String prefCategory = Helper.getPrefString(activityContext, SettingsActivity.class.getName(), "WIDGET_CAT_ID");
        ItemAdapter adapter = new ItemAdapter(activityContext, R.layout.custom_showdata, categories, prefCategory);
        new AlertDialog
                .Builder(new ContextThemeWrapper(SettingsActivity.this, android.R.style.Theme_Holo_Light_Dialog))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveWidgetCategory(which);

                    }
                })
                .show();
    }

    /**
     * Deletes a file, or a directory after deleting its contents depth first, and reports whether
     * everything was removed. It stops at the first child that cannot be deleted and returns
     * false, leaving the remaining children and the directory in place. For a plain file the
     * directory branch is skipped and only delete() runs.
     */
    public static boolean deleteRecursively(java.io.File dir) {
        if (dir != null && dir.isDirectory()) {
            // dir.list() can return null on an I/O error; that counts as a failure.
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new java.io.File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // Removes the file itself, or the directory once its children are gone; File.delete fails
        // on a non-empty directory, which is why the children are deleted first.
        return dir.delete();
    }

    /**
     * Confirmation dialog for wiping the app's cache directory; nothing is deleted unless Yes is
     * pressed.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Cache Data");
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to clear your Cache")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // deleteRecursively removes the cache directory itself as well as its
                        // contents, and the dialog closes without reporting how it went.
                        java.io.File file = activityContext.getCacheDir();
                        if (file != null && file.isDirectory()) {
                            deleteRecursively(file);
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Follows the same confirm pattern as the cache dialog. Yes calls the AppConfig in
     * com.android.viewerlib, which is a separate class from the app's own AppConfig, to clear all
     * of its data.
     */
    private void showClearOfflineDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Offline Data");
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to clear your offline history for e-paper")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        com.android.viewerlib.AppConfig.getInstance().clearAllData(SettingsActivity.this);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * A single listener handles every row by comparing the tapped row's title, ignoring case, with
     * each known label; a title with no matching branch does nothing.
     */
    private void setItemClickListeners() {
        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView < ? > parent, View view, int position, long id) {
                if (menuTitles.get(position).equalsIgnoreCase("Clear Cache")) {
                    showClearCacheDialog();
                } else if (menuTitles.get(position).equalsIgnoreCase("Clear Offline Data")) {
                    // Clearing offline data requires external storage read permission. If it is
                    // missing, permission is requested with code 1234 and
                    // onRequestPermissionsResult opens the dialog once it is granted, so the
                    // dialog appears only when the permission is held.
                    if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) activityContext, new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 1234);
                    } else {
                        showClearOfflineDialog();
                    }
                } else if (menuTitles.get(position).equalsIgnoreCase("Share App")) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the app name, then the store URL on a new line, both read
                    // from AppConfig.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.initialize(activityContext).appName + " Application Link : \n" + AppConfig.initialize(activityContext).playStoreUrl);
                    shareIntent.setType("text/plain");
                    Intent chooserIntent = Intent.createChooser(shareIntent, "Share Using...");
                    startActivity(chooserIntent);
                } else if (menuTitles.get(position).equalsIgnoreCase("Send Feedback")) {
                    sendFeedback();
                } else if (menuTitles.get(position).equalsIgnoreCase("About Us")) {
                    Intent intent = new Intent(activityContext, CustomMenuActivity.class);
                    startActivity(intent);
                } else if (menuTitles.get(position).equalsIgnoreCase("Change Widget Category")) {
                    // Copies the category list into an array of the same size so toArray fills it
                    // in place. Dialog positions then match the widgetCategories indexes that
                    // saveWidgetCategory uses.
                    com.ralvotor.whitelabel.config.Category[] categories = new com.ralvotor.whitelabel.config.Category[widgetCategories.size()];
                    categories = widgetCategories.toArray(categories);
                    showWidgetCategoryDialog(categories);
                } else if (menuTitles.get(position).equalsIgnoreCase("Push Notification")) {
                    Intent intent = new Intent(activityContext, NotificationControlActivity.class);
                    startActivity(intent);
                } else if (menuTitles.get(position).equalsIgnoreCase("Rate Us")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (AppConfig.configCache.equalsIgnoreCase("")) {
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));

                    } else {
                        intent.setData(Uri.parse("market://details?id=" + AppConfig.configCache));
                    }
                    // A market: URI needs a store app to handle it; without one the failure is
                    // logged and the tap does nothing.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(SettingsActivity.class.getSimpleName(), "No activity to open the store link", e);
                    }
                } else if (menuTitles.get(position).equalsIgnoreCase("Choose Your Language")) {
                    Intent intent = new Intent(activityContext, ChooseLanguage.class);
                    activityContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens an email chooser prefilled with a support address and a subject naming the app. The
     * body is a tab-indented block of model, OS version, resolution, manufacturer and app version
     * from DeviceInfo.
     */
    private void sendFeedback() {
        Intent sendFeedback = new Intent(android.content.Intent.ACTION_SEND);
        String emailaddres = "helpdesk@support.example";
        sendFeedback.setType("text/email");
        sendFeedback.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
                emailaddres
        });
        sendFeedback.putExtra(Intent.EXTRA_SUBJECT, "Feedback For " + AppConfig.initialize(activityContext).appName + " Android Application");
        DeviceInfo deviceHelper = new DeviceInfo(activityContext);
        sendFeedback.putExtra(Intent.EXTRA_TEXT, "\tDevice Info :" + "\n\tModel Name : " + deviceHelper.getModelName() + "\n\tAndroid OS Version : " + deviceHelper.getOsVersion() +
                "\n\tMobile Resolution : " + deviceHelper.getResolution() + "\n\tManufacturer : " + deviceHelper.getManufacturer() +
                "\n\tApplication Version : " + deviceHelper.getAppVersion() + "\n\n");
        startActivity(Intent.createChooser(sendFeedback, "Send Feedback:"));
    }

    /**
     * Takes a View so it matches the signature of a layout onClick handler; it performs an
     * ordinary back press.
     */
    public void backButtonTapped(View view) {
        super.onBackPressed();
    }

    /**
     * Orientation and theme are set before setContentView, because a theme applied after inflation
     * does not restyle views already created. A home-menu background of #FFFFFF, in any letter
     * case, selects the light theme; any other value selects the dark one. The menu and adapter
     * are set up before categories load, which works because categories are read only when the
     * widget row is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.initialize(this).showCategories) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (AppConfig.initialize(this).design.homeMenu.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
            setTheme(R.style.AppThemeLight);
        } else {
            setTheme(R.style.AppThemeDark);
        }
        setContentView(R.layout.activity_settings);
        //Add back button at top
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        Helper.setActionBarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        // Recolours the title by wrapping it in a span over its full length; fontColor must be a
        // colour string that Color.parseColor accepts, such as #RRGGBB.
        String title = getSupportActionBar().getTitle().toString();
        Spannable spannable = new SpannableString(title);
        int textColorCode = Color.parseColor(AppConfig.initialize(this).design.homeMenu.fontColor);
        spannable.setSpan(new ForegroundColorSpan(textColorCode), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(spannable);

        // Must be assigned before any row can be tapped or a category dialog shown, since the
        // listener and dialogs use it.
        activityContext = SettingsActivity.this;
        settingList = (ListView) findViewById(R.id.settingList);
        buildMenu();
        MenuAdapter adapter = new MenuAdapter(SettingsActivity.this, R.layout.settings_list_item, menuTitles, menuIcons);
        settingList.setAdapter(adapter);
        setItemClickListeners();
        // Reads the menu JSON from the AppConfig preference file; an absent or empty value skips
        // parsing and leaves widgetCategories empty.
        SharedPreferences sharedPreferences = getSharedPreferences("AppConfig", MODE_PRIVATE);
        String menu = sharedPreferences.getString("menu", "");
        if (menu != null && !TextUtils.isEmpty(menu)) {
            try {
                JSONObject jsonObject = new JSONObject(menu);
                loadCategories(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Analytics failures are swallowed so they cannot stop the screen from opening.
        try {
            AnalyticsTracker.trackScreen("Settings Activity", this);
        } catch (Exception e) {}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Only request code 1234, from the Clear Offline Data row, is handled. A denial, or an
        // empty result array from a cancelled request, leaves the dialog closed.
        switch (requestCode) {
        case 1234:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showClearOfflineDialog();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Adapter over the activity's own title and icon lists. It holds the same list objects, so its
     * positions match menuTitles in the click handler.
     */
    public class MenuAdapter extends BaseAdapter {
        Context context;
        ArrayList < String > titles;
        private int layoutId;
        private ArrayList < Iconify.IconValue > icons;

        public MenuAdapter(SettingsActivity menuActivity, int listItem, ArrayList < String > menuTitles, ArrayList < Iconify.IconValue > menuIcons) {
            this.context = menuActivity;
            this.titles = menuTitles;
            layoutId = listItem;
            icons = menuIcons;
        }

        @Override
        public int getCount() {
            // Equivalent to titles.size(); an empty list gives zero rows.
            return titles.size() > 0 ? titles.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: a row is inflated only when no recycled view is supplied,
         * and its child views are cached in the tag so later calls skip findViewById. Every call
         * sets both the title and the icon, because a recycled row still shows the previous
         * position's content.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.item);
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_iconIV);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(titles.get(position) + "");
            // The icon is always drawn black at action-bar size, whichever theme is active.
            IconDrawable icon = new IconDrawable(context, icons.get(position)).color(Color.parseColor("#000000")).actionBarSize();
            holder.iconView.setImageDrawable(icon);
            return convertView;
        }

        class ViewHolder {
            private TextView titleView;
            private ImageView iconView;
        }
    }
}
