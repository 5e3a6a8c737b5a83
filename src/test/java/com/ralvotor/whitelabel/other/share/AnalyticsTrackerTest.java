/*
 * Checks that opening the settings screen and calling AnalyticsTracker.trackEvent each produce an
 * analytics hit carrying the expected property ID and hit fields. It does this by scanning log
 * lines written under the GAv4 tag, after a fresh process and a stored config.
 */
package com.ralvotor.whitelabel.other.share;

import static org.junit.Assert.assertTrue;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.commonActivites.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Screens and events go to the configured analytics property (the stand-in logs each hit). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    /**
     * True when one single log line under GAv4 contains every given fragment; fragments spread
     * over different lines do not match. With no fragments it is true as soon as any such line
     * exists.
     */
    private static boolean hit(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openedScreenAndEventsAreSentToTheConfiguredProperty() {
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(hit("UA-0000001-1", "screen=Settings Activity", "screenview"));

        AnalyticsTracker.trackEvent("Share", "Story", "101", 1, Robolectric.buildActivity(SettingsActivity.class).get());
        assertTrue(hit("UA-0000001-1", "&ec=Share", "&ea=Story", "&el=101"));
    }
}
