/*
 * Decides when to ask the user to rate the app and shows the rating dialog. Its state lives in the
 * "erd_rating" preferences: a launch count, a first-hit time, and rated and never-remind flags.
 * onAppLaunch counts launches until the user has rated or opted out. showIfNeeded then applies a
 * caller-set RateCondition if one exists, else the built-in test, and opens a dialog whose buttons
 * either open the market listing or reset the counters.
 */
package com.android.viewerlib.utility;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

public class RateDialogManager {

    Context context;
    SharedPreferences prefs;
    AlertDialog dialog;
    /**
     * When non-null it replaces shouldShowRating entirely.
     */
    RateCondition condition;

    public RateDialogManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("erd_rating", Context.MODE_PRIVATE);
    }


    private long daysBetween(long firstHitDate, long now) {
        // Whole days by integer division; for example 216,000,000 ms (2.5 days) gives 2.
        return (now - firstHitDate) / (1000 * 60 * 60 * 24);
    }


    private void saveLaunchTimes(int count) {
        prefs.edit().putInt("KEY_LAUNCH_TIMES", Math.min(count, Integer.MAX_VALUE))
                .commit();
    }

    private void showDialog(Context context) {
        // Stops a second dialog from stacking on one already on screen.
        if (isDialogShowing()) {
            return;
        }
        try {
            dialog = null;
            dialog = createDialog(context);
            dialog.show();
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
    }

    private AlertDialog createDialog(Context context2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context2);
        LayoutInflater inflater = (LayoutInflater) context2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout must contain tv_rate and tv_later; both listeners receive this manager and
        // dismiss its dialog field.
        final View view = inflater.inflate(com.android.viewerlib.ResourceIds.LayoutIds.rateus, null);

        builder.setView(view);

        final Button rateIt = (Button) view
                .findViewById(com.android.viewerlib.ResourceIds.IdRes.tv_rate);
        rateIt.setOnClickListener(new RateClickListener(RateDialogManager.this));


        final TextView remindLater = (TextView) view
                .findViewById(com.android.viewerlib.ResourceIds.IdRes.tv_later);
        remindLater.setOnClickListener(new LaterClickListener(RateDialogManager.this));

        AlertDialog dialog = builder.create();
        return dialog;
    }

    private boolean shouldShowRating() {

        boolean foo =  false;
        boolean ratingEnabled = com.android.viewerlib.AppConfig.getInstance().getRatingEnabled();
        boolean neverRemind =  isNeverReminded();
        boolean rated = wasRated();

        // Rating disabled in AppConfig, the never-remind flag or a recorded rating each stop the
        // prompt before any counting.
        if (!ratingEnabled || neverRemind || rated)
            return false;

        int launchTimes = prefs.getInt("KEY_LAUNCH_TIMES", 0);
        // With no stored first-hit date the default 0 counts days from the epoch, so the day test
        // passes.
        long firstHitDate = prefs.getLong("KEY_FIRST_HIT_DATE", 0);
        long nowTime = new Date().getTime();

        int minLaunchesUntilPrompt = context.getResources().getInteger(com.android.viewerlib.ResourceIds.IntegerIds.erd_launch_times);
        int daysBeforePromptFromInstall = context.getResources().getInteger(com.android.viewerlib.ResourceIds.IntegerIds.erd_max_days_after);

        // Either test alone is enough: with limits of 10 launches and 7 days, 11 launches on day 1
        // shows the dialog, and so do 3 launches on day 8.
        if (daysBetween(firstHitDate, nowTime) > daysBeforePromptFromInstall) {
            foo = true;
        }

        if (launchTimes > minLaunchesUntilPrompt) {
            foo = true;
        }
        return foo;
    }


    private void recordFirstHitDate() {
        Date now = new Date();
        prefs.edit().putLong("KEY_FIRST_HIT_DATE", now.getTime()).commit();
    }


    public void onAppLaunch() {
        if (!this.wasRated() && !this.isNeverReminded()) {
            int launchTimes = prefs.getInt("KEY_LAUNCH_TIMES", 0);
            // Here -1 marks a missing date, so the first-hit date is stored only on the first
            // counted launch.
            long firstHitDate = prefs.getLong("KEY_FIRST_HIT_DATE", -1L);
            if (firstHitDate == -1L) {
                this.recordFirstHitDate();
            }

            ++launchTimes;
            this.saveLaunchTimes(launchTimes);
        }
    }

    /** The viewer's name for showIfNeeded(). */
    public void show() {
        showIfNeeded();
    }

    public void showIfNeeded() {
        if (this.condition != null) {
            if (this.condition.shouldShow()) {
                showDialog(this.context);
            }
        } else if (this.shouldShowRating()) {
            showDialog(this.context);
        }
    }


    public void openMarket() {
        String appId = context.getPackageName();
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            Log.e(this.getClass().getSimpleName(), "No activity to open the store link", e);
            return;
        }
        // The rated flag is set only after the market activity started; if no store app handles
        // the link it stays false and the prompt can return.
        prefs.edit().putBoolean("KEY_WAS_RATED", true).commit();
    }

    public void remindLater() {
        // Restarts both thresholds, counting from zero launches and from now.
        saveLaunchTimes(0);
        recordFirstHitDate();
    }

    public boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public boolean wasRated() {
        return prefs.getBoolean("KEY_WAS_RATED", false);
    }

    public boolean isNeverReminded() {
        return prefs.getBoolean("KEY_NEVER_REMINDER", false);
    }


    public interface RateCondition {
        boolean shouldShow();
    }

}
