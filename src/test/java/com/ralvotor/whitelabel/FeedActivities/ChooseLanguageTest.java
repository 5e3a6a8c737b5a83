/*
 * Follows the first start of an app with several editions. A language key stored beforehand sends
 * the splash screen to the chooser. Picking English and pressing go loads that edition's config,
 * saves it, and opens the news screen. The settings list then offers the chooser again as its last
 * row.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
    }

    @Test
    public void firstStartOfMultiSiteAppChoosesEditionAndOpensItsNewsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The chooser keeps its preferences under its own class name; the key stored here sets
        // which site group the splash screen loads.
        app.getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("SELECTED_LANGUAGE_KEY", "sandesh-editions").commit();
        Robolectric.buildActivity(AppConfigSplashScreen.class).setup();
        Intent next = AppDriver.awaitNextActivity(20);
        assertEquals(ChooseLanguage.class.getName(), next.getComponent().getClassName());

        ChooseLanguage chooser = Robolectric.buildActivity(ChooseLanguage.class, next).setup().get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.chooseLanguageRV);
        // RecyclerView creates child rows only after measure and layout, so a fixed size is given;
        // without it getChildAt(2) would find no row.
        list.measure(720, 1280);
        list.layout(0, 0, 720, 1280);
        assertEquals("header and two editions", 3, list.getAdapter().getItemCount());
        // Child 0 is the header, so child 2 is the second edition.
        RadioButton english = (RadioButton) list.getChildAt(2).findViewById(R.id.languageRB);
        assertEquals("English", english.getText().toString());
        english.performClick();

        chooser.findViewById(R.id.goTV).performClick();
        assertEquals(MainActivityNewDesign.class.getName(), AppDriver.awaitNextActivity(20).getComponent().getClassName());
        assertEquals("Sandesh English", AppConfig.getInstance().appName);
        // The chosen edition's config is persisted under AppConfigData in the AppConfig
        // preferences.
        assertTrue(app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString("AppConfigData", "")
                .contains("sandesh-english"));

        // Settings offers the chooser again.
        com.ralvotor.whitelabel.commonActivites.SettingsActivity settings = Robolectric.buildActivity(
                com.ralvotor.whitelabel.commonActivites.SettingsActivity.class).setup().get();
        android.widget.ListView rows = (android.widget.ListView) settings.findViewById(R.id.settingList);
        // The chooser entry is the last row of the settings list.
        int row = rows.getCount() - 1;
        assertEquals("Choose Your Language", rows.getAdapter().getItem(row));
        // getView builds the row that performItemClick hands to the listener, with the row index
        // passed as both position and id.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        assertEquals(ChooseLanguage.class.getName(), AppDriver.awaitNextActivity(2).getComponent().getClassName());
    }
}
