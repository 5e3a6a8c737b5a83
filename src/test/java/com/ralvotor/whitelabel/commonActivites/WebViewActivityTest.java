/*
 * Opens WebViewActivity with url and header extras. It checks that the header becomes the title
 * and the WebView loads the url. The browser menu item must send that same url out as an
 * ACTION_VIEW intent, and the close icon must finish the screen.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    @Test
    public void webLinkCategoryOpensItsPageUnderItsHeaderAndInTheBrowser() throws Exception {
        // As MainActivityNewDesign.openWebPage sends a web-link category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://www.publisher.example/elections").putExtra("header", "Elections");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Elections", ((TextView) screen.findViewById(R.id.titleTV)).getText().toString());
        // getLastLoadedUrl reports what loadUrl was last given; Robolectric's WebView does not
        // fetch the page.
        assertEquals("https://www.publisher.example/elections",
                shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());

        // clickMenuItem calls the activity's options-item handling with this id, without a menu
        // being shown.
        shadowOf(screen).clickMenuItem(R.id.browser);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.publisher.example/elections", browser.getDataString());

        screen.findViewById(R.id.closeIV).performClick();
        // isFinishing turns true once finish has been called, so it shows the close click ended
        // the screen.
        assertTrue(screen.isFinishing());
    }
}
