package com.ralvotor.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.ApiStandIn;

/**
 * Starts the app as the host does: the launcher activity fetches the config from the API stand-in
 * and routes to the start screen, which is shown and saved as target/screens/<screen>.png.
 * README: `mvn -B test -Dtest=StartAppTest` is the app's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Test
    public void firstStartFetchesConfigAndOpensNewsScreen() throws Exception {
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        Intent next = AppDriver.awaitNextActivity(20);
        assertEquals(MainActivityNewDesign.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MainActivityNewDesign.class, next).setup().get();
        AppDriver.settle(3);
        System.out.println("Screen shown: " + screen.getClass().getSimpleName());
        AppDriver.screenshot(screen);
    }
}
