/*
 * Activity that shows a custom action bar title and, through shareContent, opens a share chooser
 * in which each app gets its own text. The share texts and the optional image file live in fields,
 * and these must be filled before shareContent runs. That method copies them into intents and then
 * clears most of them. onCreate sets up the action bar, the toast and the user token. onResume
 * refreshes the token and the menu, the home button acts as back, and onStop cancels the toast.
 */
package com.ralvotor.whitelabel.EPaper;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.utility.Logger;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.sandesh.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class ShareActivity.
 */
public class ShareActivity extends BaseActivity
{
    private Context context;
    /** The activity. */
    private ShareActivity activity;

    /** The user id. */
    public String userId;

    /** The inflater. */
    protected LayoutInflater inflater;

    /** The action bar. */
    protected ActionBar actionBar;

    /** The toast. */
    public Toast toast;

    /** The page index. */
    protected int pageIndex;

    /**
     * When this is non-null, WhatsApp targets receive the file as a JPEG stream with whatsappText
     * instead of plain text.
     */
    protected File imageFile;
    protected Bitmap thumbnail;
    public static boolean shareEnabled = false;
    /**
     * Passed as the title to Intent.createChooser in shareContent.
     */
    protected String    chooserTitle = "Share Via";
    /**
     * Sent as EXTRA_TEXT to packages whose name contains "mms", and also to WhatsApp when
     * imageFile is null.
     */
    protected String    smsText;
    /**
     * Used as EXTRA_SUBJECT for both the base email intent and the "android.gm" intent, while
     * emailBody is passed through Html.fromHtml for both.
     */
    protected String    emailSubject = "";
    protected String    emailBody = "";
    protected String    twitterText = "";
    protected String    facebookText = "";
    protected String    shareTitle;
    /**
     * Read only when imageFile is set, and shareContent does not clear it.
     */
    protected String    whatsappText = "";

    /**
     * Sets the action bar title.
     *
     * @param title
     *            the new action bar title
     */
    protected void setActionBarTitle(String title)
    {
        // With no action bar the custom title is skipped entirely.
        if (this.actionBar != null)
        {
            this.actionBar.setDisplayShowTitleEnabled(false);
            this.actionBar.setDisplayShowCustomEnabled(true);
            // The custom view must be set before findViewById, because tv_title is looked up in
            // the ab_title layout that this call puts in place.
            this.actionBar.setCustomView(R.layout.ab_title);
            TextView v = (TextView) this.findViewById(R.id.tv_title);
            v.setMaxLines(2);
            v.setText(title);
        }
    }

    /**
     * Builds a chooser around an email intent, then adds a labeled, component-targeted intent for
     * each matching app found among the handlers of a text/plain ACTION_SEND. Apps are matched by
     * substring of the package name: "android.email" pins the base email intent to that package,
     * while twitter, facebook, mms, android.gm and whatsapp each get their own intent.
     */
    public void shareContent()
    {
        final Intent emailIntent = new Intent();

        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(this.emailBody));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.emailSubject);
        // The chooser's own list comes from this email intent, and the other apps are added
        // further down as initial intents.
        emailIntent.setType("message/rfc822");

        PackageManager pm = this.getPackageManager();
        final Intent msg = new Intent(Intent.ACTION_SEND);
        // Used only as a query to list share targets; it is never started.
        msg.setType("text/plain");


        final Intent chooser = Intent.createChooser(emailIntent, this.chooserTitle);

        final List<ResolveInfo> resInfo = pm.queryIntentActivities(msg, 0);
        final List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        for (int i = 0; i < resInfo.size(); i++)
        {
            final ResolveInfo info = resInfo.get(i);
            final String packageName = info.activityInfo.packageName;
            // A package containing "android.email" gets no entry of its own, and the base email
            // intent is pinned to it instead. If several packages match, the last one in resInfo
            // wins.
            if (packageName.contains("android.email"))
            {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms")
                    || packageName.contains("android.gm") || packageName.contains("whatsapp"))
            {

                final Intent intent = new Intent();
                // Targeting the exact activity from ResolveInfo makes the entry open that app
                // directly with its own extras.
                intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                // WhatsApp with an image is checked first. WhatsApp without an image falls into
                // the plain-text chain below and receives smsText.
                if (packageName.contains("whatsapp") && this.imageFile!=null){
                    intent.putExtra(Intent.EXTRA_TEXT,this.whatsappText);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.imageFile));
                    intent.setType("image/jpeg");
                }else {

                    intent.setType("text/plain");

                    // The order of the chain decides ties: a package name containing both
                    // "twitter" and "mms" gets twitterText.
                    if (packageName.contains("twitter")) {
                        intent.putExtra(Intent.EXTRA_TEXT, this.twitterText);
                    }

                    else if (packageName.contains("facebook")) {
                        intent.putExtra(Intent.EXTRA_TEXT, this.facebookText);

                    } else if (packageName.contains("mms")) {
                        intent.putExtra(Intent.EXTRA_TEXT, this.smsText);
                    }

                    else if (packageName.contains("whatsapp")) {
                        intent.putExtra(Intent.EXTRA_TEXT, this.smsText);
                    }
                    else if (packageName.contains("android.gm")) {
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(this.emailBody));
                        intent.putExtra(Intent.EXTRA_SUBJECT, this.emailSubject);
                        // Replaces the text/plain type set above, so the Gmail entry carries an
                        // HTML body and a subject like the email intent.
                        intent.setType("message/rfc822");

                    }
                }
                // finally add the custom intent for this app to the list
                intentList.add(new LabeledIntent(intent, packageName, info.loadLabel(pm), info.icon));
            }
        }
        // These are cleared only after every intent has taken its strings, so the chooser still
        // carries them. A later call sends empty texts unless the fields are set again;
        // whatsappText and imageFile are not reset.
        smsText = "";
        facebookText = "";
        twitterText = "";
        emailBody = "";
        emailSubject = "";

        // insert the custom share intents into the chooser
        final LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        // The extra targets appear in the chooser next to the apps that resolve emailIntent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);


        // Opens the system chooser; the share itself runs in the chosen app and no result comes
        // back here.
        this.startActivity(chooser);
    }



    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On create.
     *
     * @param savedInstanceState
     *            the saved instance state
     * @see com.ralvotor.whitelabel.commonActivites.BaseActivity#onCreate(android .os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.gc();

        this.context = this;
        this.activity = this;

        // Any Exception or OutOfMemoryError during setup is swallowed, so actionBar, toast,
        // inflater or userId may stay unset.
        try
        {
            this.actionBar = this.getActionBar();

            this.toast = new Toast(this.context);
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (this.actionBar != null)
            {
                // An empty title swaps in the ab_title custom view before the background, up arrow
                // and icon are applied.
                this.setActionBarTitle("");
                this.actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.color.action_bar_background));
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setIcon(R.drawable.rw_header);

            }

            // Read again in onResume, so a token that changes while this screen is paused is
            // picked up.
            this.userId = Helper.getPrefToken(this.context);
        } catch (OutOfMemoryError e)
        {
        } catch (Exception e)
        {
        }

    }

    /**
     * On create options menu.
     *
     * @param menu
     *            the menu
     * @return true, if successful
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * On new intent.
     *
     * @param intent
     *            the intent
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /**
     * On options item selected.
     *
     * @param item
     *            the item
     * @return true, if successful
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        // The home/up button behaves like back, returning to the previous screen.
        case android.R.id.home:
            this.onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * On prepare options menu.
     *
     * @param menu
     *            the menu
     * @return true, if successful
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Returns true whatever the super call returns, so the menu is always shown.
        return true;
    }

    /**
     * On resume.
     *
     * @see com.ralvotor.whitelabel.commonActivites.BaseActivity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Makes the options menu be prepared again on return to this screen.
        this.invalidateOptionsMenu();
        this.userId = Helper.getPrefToken(this.context);

    }

    /**
     * On start.
     *
     * @see com.ralvotor.whitelabel.commonActivites.BaseActivity#onStart()
     */
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * On stop.
     *
     * @see com.ralvotor.whitelabel.commonActivites.BaseActivity#onStop()
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        // toast is null here only if onCreate failed before creating it.
        if (this.toast != null)
            this.toast.cancel();
        else
            Logger.logDebugTag("com.ralvotor.app.v3.activity.MyActivity", "on stop ..toast is null>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

}
