/*
 * Checks RateDialogManager against a plain host activity with rating turned on. The prompt appears
 * only once the launch count is above three. "Later" starts the count again, and "Rate now" opens
 * the store's page for this package and stops every later prompt.
 */
package com.android.viewerlib.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.ralvotor.whitelabel.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rate-the-app prompt: asked after more launches than configured; "Later" starts counting again, "Rate now" opens the store. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerDatabase();
        AppConfig.initialize(RuntimeEnvironment.getApplication());
        // Rating is off unless it is switched on here, and with it off the prompt could not be
        // shown at all.
        AppConfig.getInstance().setRatingEnabled(true);
    }

    @Test
    public void asksAfterTheConfiguredLaunchesLaterResetsRateNowOpensTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real activity is needed to host the dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RateDialogManager rate = new RateDialogManager(host);
        // Three launches equal the configured 3 but are not above it, so no prompt.
        for (int i = 0; i < 3; i++) {
            rate.onAppLaunch();
        }
        rate.showIfNeeded();
        assertFalse("three launches are not more than the configured 3", rate.isDialogShowing());

        // The fourth launch passes the limit.
        rate.onAppLaunch();
        rate.showIfNeeded();
        assertTrue(rate.isDialogShowing());
        rate.dialog.findViewById(R.id.tv_later).performClick();
        assertFalse(rate.isDialogShowing());
        rate.showIfNeeded();
        assertFalse("later starts the count again", rate.isDialogShowing());

        // After "Later", four more launches are needed to go past 3 again.
        for (int i = 0; i < 4; i++) {
            rate.onAppLaunch();
        }
        rate.showIfNeeded();
        rate.dialog.findViewById(R.id.tv_rate).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        rate.onAppLaunch();
        rate.onAppLaunch();
        rate.showIfNeeded();
        assertFalse("never asked again once rated", rate.isDialogShowing());
    }
}
