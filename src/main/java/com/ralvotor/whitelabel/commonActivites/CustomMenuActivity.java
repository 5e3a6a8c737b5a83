/*
 * Builds an "About Us" screen from the loaded AppConfig. It picks a light or dark theme from the
 * home menu colour and sets up the toolbar with an up arrow. It then loads the logo with Picasso
 * and fills in the name, the description and three link rows. showLink either wires each link row
 * to open its URL in another app or hides the row when the config has no URL, and the toolbar's
 * home button acts as back.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;
import com.squareup.picasso.Picasso;

/**
 * "About Us" screen (Settings): the app's logo, name and description from the app config, and
 * its website, Facebook page and Twitter links, each opened in the browser. A link row is
 * hidden when the config has no URL for it.
 */
public class CustomMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppConfig.initialize is handed this activity, and the config it returns feeds every view
        // set up below.
        AppConfig appConfig = AppConfig.initialize(this);
        try {
            // Only an exact "#FFFFFF" (case ignored) picks the light theme; any other value,
            // including "#FFF", picks the dark one. A missing design, home menu or colour throws
            // here and leaves the activity's default theme.
            if (appConfig.design.homeMenu.backgroundColor.equalsIgnoreCase("#FFFFFF")) {
                setTheme(R.style.AppThemeLight);
            } else {
                setTheme(R.style.AppThemeDark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The theme has to be chosen before setContentView, because the views take their styling
        // when they are inflated.
        setContentView(R.layout.activity_custom_menu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("About Us");
        try {
            Helper.setActionBarColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView logo = (ImageView) findViewById(R.id.aboutLogoIV);
        // The launcher icon wins, and the banner logo is used only when the icon is null or empty;
        // when both are empty the logo view is removed.
        String logoUrl = !TextUtils.isEmpty(appConfig.launcherIcon) ? appConfig.launcherIcon : appConfig.bannerLogo;
        if (logoUrl != null && !TextUtils.isEmpty(logoUrl)) {
            Picasso.with(this).load(logoUrl).into(logo);
        } else {
            logo.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.aboutNameTV)).setText(appConfig.appName);
        ((TextView) findViewById(R.id.aboutDescTV)).setText(appConfig.appDescription);

        showLink((TextView) findViewById(R.id.aboutWebsiteTV), appConfig.websiteUrl);
        showLink((TextView) findViewById(R.id.aboutFacebookTV), appConfig.facebookPageUrl);
        showLink((TextView) findViewById(R.id.aboutTwitterTV), appConfig.twitterUrl);
    }

    /**
     * A null or empty URL hides the row. Otherwise a tap sends an ACTION_VIEW intent, so the
     * system picks the browser or an app that handles that kind of link.
     */
    private void showLink(TextView linkView, final String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            linkView.setVisibility(View.GONE);
            return;
        }
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // startActivity throws when no installed app can handle the URL; the error is
                    // only logged, so the tap then does nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled on the toolbar closes the screen the same way the back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
