/*
 * Opens the settings screen on the stored config, checks the six row titles in order, then clicks
 * each row by title and checks its effect. Clear Cache asks for confirmation and then deletes a
 * file placed in the cache directory. Push Notification opens the notification screen, and Rate Us
 * opens the store page for this package. Share App and Send Feedback each open a chooser. About Us
 * opens a page filled from the config, whose website link opens in a browser. The click helper
 * finds a row's position through the activity's menuTitles, and next reads the intent each click
 * started.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.sandesh.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    @Test
    public void everyRowDoesItsJobAndAboutUsShowsTheConfiguredPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        assertEquals(Arrays.asList("About Us", "Clear Cache", "Send Feedback", "Push Notification", "Rate Us", "Share App"),
                settings.menuTitles);
        ListView rows = (ListView) settings.findViewById(R.id.settingList);

        // A new file in the cache directory gives Clear Cache something whose removal can be
        // checked.
        File cached = new File(app.getCacheDir(), "old.json");
        assertTrue(cached.createNewFile());
        click(rows, "Clear Cache");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The deletion only happens after the dialog's positive button. Idling the main looper
        // lets it finish before the file is checked.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(cached.exists());

        click(rows, "Push Notification");
        assertEquals(NotificationControlActivity.class.getName(), next(settings).getComponent().getClassName());
        click(rows, "Rate Us");
        // Rate Us must point the market URI at this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), next(settings).getDataString());
        click(rows, "Share App");
        assertEquals(Intent.ACTION_CHOOSER, next(settings).getAction());
        click(rows, "Send Feedback");
        assertEquals(Intent.ACTION_CHOOSER, next(settings).getAction());

        click(rows, "About Us");
        Intent aboutIntent = next(settings);
        assertEquals(CustomMenuActivity.class.getName(), aboutIntent.getComponent().getClassName());
        CustomMenuActivity about = Robolectric.buildActivity(CustomMenuActivity.class, aboutIntent).setup().get();
        assertEquals("Sandesh", ((TextView) about.findViewById(R.id.aboutNameTV)).getText().toString());
        assertEquals("News from Gujarat and the world, every hour.", ((TextView) about.findViewById(R.id.aboutDescTV)).getText().toString());
        // With this config the About page hides its Twitter row.
        assertEquals(View.GONE, about.findViewById(R.id.aboutTwitterTV).getVisibility());
        about.findViewById(R.id.aboutWebsiteTV).performClick();
        assertEquals("https://www.publisher.example/", next(about).getDataString());
    }

    /**
     * Builds the row view from the adapter and passes the position as both position and id, which
     * is what the list's item-click listener receives. indexOf gives -1 for a title not in
     * menuTitles.
     */
    private static void click(ListView rows, String title) {
        int position = ((SettingsActivity) rows.getContext()).menuTitles.indexOf(title);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /**
     * Takes the oldest unread started activity off Robolectric's queue, so each call after a click
     * returns the intent that click started.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
