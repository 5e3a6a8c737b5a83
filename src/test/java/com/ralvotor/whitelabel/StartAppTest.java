/*
 * Tests the start path from the launcher splash screen: how it gets a config from ApiStandIn or
 * from storage, and which screen or dialog follows. Each test resets through AppDriver.newProcess;
 * a stored config and an unknown site are added where a test needs them, and the installed version
 * is lowered to test the update dialog. Native graphics mode lets the first test draw the main
 * screen and save a screenshot.
 */
package com.ralvotor.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Constants;
import com.ralvotor.whitelabel.other.share.Helper;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiStandIn;

/**
 * The app's start, as the host starts it: the launcher activity loads the config from the API
 * stand-in and routes to the start screen. The first test is the README's start command: it prints
 * the screen shown and saves it as target/screens/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
    }

    @Test
    public void firstStartFetchesConfigAndOpensNewsScreen() throws Exception {
        // With nothing stored this is a first start, so the splash has to fetch the config before
        // it can route.
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        Intent next = AppDriver.awaitNextActivity(20);

        assertEquals(MainActivityNewDesign.class.getName(), next.getComponent().getClassName());
        // The fetched config is loaded into the AppConfig singleton, and its raw JSON is stored in
        // the "AppConfig" preferences under "AppConfigData".
        assertEquals("Sandesh", AppConfig.getInstance().appName);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .getString("AppConfigData", "").contains("\"app_name\""));
        File titleFont = new File(Helper.getFontsDir(RuntimeEnvironment.getApplication()), Constants.titleFontFile);
        // The title font is downloaded after routing, so the test polls until the file exists in
        // the fonts directory.
        assertTrue("the config's title font is cached", AppDriver.settleUntil(10, titleFont::exists));

        Activity screen = Robolectric.buildActivity(MainActivityNewDesign.class, next).setup().get();
        // The condition never holds; this only gives the screen three units to load before the
        // screenshot.
        AppDriver.settleUntil(3, () -> false);
        System.out.println("Screen shown: " + screen.getClass().getSimpleName());
        AppDriver.screenshot(screen);
    }

    @Test
    public void laterStartRefreshesStoredConfigAndGoesOnEvenWhenTheRefreshFails() throws Exception {
        // A stored config plus an unknown site makes the refresh fail, so routing has to go on
        // from the stored config.
        AppDriver.storeConfig();
        AppDriver.chooseUnknownSite();
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();

        assertEquals(MainActivityNewDesign.class.getName(), AppDriver.awaitNextActivity(20).getComponent().getClassName());
        // The app name still comes from the stored config after the failed refresh.
        assertEquals("Sandesh", AppConfig.getInstance().appName);
    }

    @Test
    public void laterStartOfAnUnsupportedVersionShowsTheUpdateDialog() throws Exception {
        AppDriver.storeConfig();
        // Lowering the installed versionName to "0.9" makes the stored config treat this install
        // as unsupported.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();

        // The dialog comes after the asynchronous check, so the test polls for it instead of
        // reading it at once.
        assertTrue(AppDriver.settleUntil(20, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update App", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void failedFirstFetchOffersRetryAndQuit() throws Exception {
        // No stored config and an unknown site make the first fetch fail with nothing to fall back
        // on.
        AppDriver.chooseUnknownSite();
        Activity splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();

        assertTrue(AppDriver.settleUntil(20, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Retry", first.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Retry shows a new dialog, recognised by identity being different from the first one.
        assertTrue("Retry fetches again and fails again",
                AppDriver.settleUntil(20, () -> ShadowAlertDialog.getLatestAlertDialog() != first));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button finishes the splash activity; finishing is polled because it may
        // happen after the click.
        assertTrue("Quit closes the app", AppDriver.settleUntil(2, splash::isFinishing));
    }
}
