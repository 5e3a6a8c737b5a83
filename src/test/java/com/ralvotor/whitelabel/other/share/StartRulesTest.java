/*
 * Drives AppConfig.parseConfig, Helper.routeToStart and Helper.getApiConfigUrl directly in a fresh
 * process, and reads results from AppConfig's fields and from the activity the routing starts.
 * Every case first empties the shared AppConfig.configCache, because the URL test shows that a
 * non-empty cache switches the URL to the app_id form. That test also empties it again at its end.
 */
package com.ralvotor.whitelabel.other.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config rules the start rests on: what parseConfig reads, where routeToStart goes, which URL is asked. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppDriver.newProcess();
        context = RuntimeEnvironment.getApplication();
        AppConfig.configCache = "";
    }

    /**
     * Parses the given config into the shared AppConfig and routes from a throwaway created
     * Activity. Returns the class name of the next activity recorded as started on the application
     * shadow.
     */
    private String routeWith(String config) {
        AppConfig.initialize(context).parseConfig(config);
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        Helper.routeToStart(caller);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void parseConfigReadsTheSectionSwitchesAndDefaults() {
        AppConfig config = AppConfig.initialize(context);
        config.parseConfig("{\"app_name\":\"A\",\"notf_s\":2,\"epaper\":{\"s\":1,\"k\":\"e1\"},\"feed\":{\"s\":0,\"k\":\"f1\"}}");
        assertTrue(config.epaperEnabled);
        assertFalse(config.feedEnabled);
        assertEquals("e1", config.epaperKey);
        assertFalse("only notf_s 1 switches notifications on", AppConfig.notificationsEnabled);

        config.parseConfig("{\"app_name\":\"B\",\"notf_s\":1}");
        assertTrue("a config without feed block keeps the feed on", config.feedEnabled);
        assertFalse(config.epaperEnabled);
        assertTrue(AppConfig.notificationsEnabled);
    }

    @Test
    public void routeToStartPicksTheScreenTheConfigAsksFor() {
        assertEquals(MainActivityNewDesign.class.getName(), routeWith("{\"feed\":{\"s\":1,\"k\":\"f\"}}"));
        // With the feed off and e-paper on, the route goes to the e-paper home. The next case
        // shows that the multiplesites flag wins over an enabled feed and sends the user to
        // language choice first.
        assertEquals(HomeActivity.class.getName(), routeWith("{\"feed\":{\"s\":0},\"epaper\":{\"s\":1}}"));
        assertEquals(ChooseLanguage.class.getName(),
                routeWith("{\"feed\":{\"s\":1},\"settings\":{\"cms_features\":{\"multiplesites\":{\"s\":true}}}}"));
    }

    @Test
    public void configUrlNamesTheChosenSiteOrThePackage() {
        String version = Helper.getAppVersion(context);
        assertEquals("https://api.publisher.example/v3/post/getconfigbyapp/package/com.ralvotor.whitelabel.sandesh/version/"
                + version + "/platform/android", Helper.getApiConfigUrl(context));

        // After AppDriver.chooseUnknownSite, the package segment carries the chosen site name
        // instead of the app's own package.
        AppDriver.chooseUnknownSite();
        assertTrue(Helper.getApiConfigUrl(context).contains("/package/no-such-site/version/"));

        // A non-empty configCache switches to the app_id/environment form: here app_id 42, and
        // version 3.1 taken from placeholder instead of the app version.
        AppConfig.configCache = "42";
        AppConfig.placeholder = "3.1";
        assertEquals("https://api.publisher.example/v3/post/getconfigbyapp/app_id/42/environment/staging/version/3.1/platform/android",
                Helper.getApiConfigUrl(context));
        AppConfig.configCache = "";
    }
}
