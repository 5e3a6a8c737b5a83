/*
 * Drives the clips screen through Robolectric against the API that ApiStandIn starts once for the
 * class, with a fresh process, viewer database and AppConfig before each test. Most tests build
 * ClipsActivity from an intent whose "v_id" extra names the issue, wait with AppDriver.settleUntil
 * for the StaggeredGridView to fill, and then click views inside its rows. Each activity a click
 * starts is taken from the application shadow and built next, so one path runs from a clip into
 * ClipGalleryActivity, the title page and the PDF reader, and another into the clipbook popup. One
 * test calls ClipListParser directly, with no screen.
 */
package com.android.viewerlib.clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.etsy.android.grid.StaggeredGridView;
import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.commonActivites.LoginActivity;
import com.ralvotor.whitelabel.other.share.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apiserver.ApiStandIn;

/** The issue's clips, opened from the reader's "Clips" button, in a staggered grid; an issue without clips says so. */
@RunWith(RobolectricTestRunner.class)
public class ClipsActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    /**
     * Process, viewer database and AppConfig are reset in this order before each test, so nothing
     * one test stores is seen by the next.
     */
    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerDatabase();
        AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheIssuesClipsInTheGrid() throws Exception {
        // Issue "501" yields two clips; the checks below rely on exactly two grid rows.
        Intent fromReader = new Intent(RuntimeEnvironment.getApplication(), ClipsActivity.class).putExtra("v_id", "501");
        ClipsActivity screen = Robolectric.buildActivity(ClipsActivity.class, fromReader).setup().get();
        StaggeredGridView grid = (StaggeredGridView) screen.findViewById(R.id.gvIssues);
        // The grid fills only after setup returns, so the test polls for an adapter and two
        // laid-out children instead of asserting at once.
        assertTrue(AppDriver.settleUntil(10, () -> grid.getAdapter() != null && grid.getChildCount() == 2));

        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        assertEquals("Sandesh Ahmedabad Edition", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Morning Edition", ((TextView) first.findViewById(R.id.tvVolume)).getText().toString());
        // The second row must start at or right of the first row's right edge and at the same top;
        // stacked rows would fail this.
        assertTrue("two columns side by side", second.getLeft() >= first.getRight() && second.getTop() == first.getTop());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_view).getVisibility());

        // The reader's intent is copied and its "v_id" replaced with "502", an issue with no
        // clips, so only the no-data text should appear.
        ClipsActivity empty = Robolectric.buildActivity(ClipsActivity.class, new Intent(fromReader).putExtra("v_id", "502")).setup().get();
        TextView says = (TextView) empty.findViewById(R.id.no_data_text);
        assertTrue(AppDriver.settleUntil(10, () -> says.getVisibility() == View.VISIBLE));
        assertEquals("No clips in this issue", says.getText().toString());
    }

    @Test
    public void tappingAClipOpensItInTheGalleryWithItsCaption() throws Exception {
        Intent fromReader = new Intent(RuntimeEnvironment.getApplication(), ClipsActivity.class).putExtra("v_id", "501");
        ClipsActivity screen = Robolectric.buildActivity(ClipsActivity.class, fromReader).setup().get();
        StaggeredGridView grid = (StaggeredGridView) screen.findViewById(R.id.gvIssues);
        assertTrue(AppDriver.settleUntil(10, () -> grid.getAdapter() != null && grid.getChildCount() == 2));
        // The second row, index 1, is tapped, so the gallery is expected to open on position 1
        // below.
        grid.getChildAt(1).findViewById(R.id.ivClipThumb).performClick();

        // getNextStartedActivity pops the intent the tap started, and the gallery is built from it
        // with whatever extras the tap put in.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ClipGalleryActivity gallery = Robolectric.buildActivity(ClipGalleryActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.clipPager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue("its share shows in the action bar", gallery.getSupportActionBar() != null
                && shadowOf(gallery).getOptionsMenu().findItem(R.id.action_share).isVisible());
        // The pager can hold neighbouring pages as children, so the caption is searched across all
        // of them rather than at a fixed index.
        assertTrue(AppDriver.settleUntil(2, () -> pager.getChildCount() > 0));
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= "Weather turns".contentEquals(((TextView) pager.getChildAt(i).findViewById(R.id.tvClipDesc)).getText());
        }
        assertTrue("the tapped clip's caption shows", shown);

        // The clip's title asks the app to open its publication.
        pager.getChildAt(0).findViewById(R.id.tvTitle).performClick();
        // Idling the main looper runs any work the title click posted before the started intent is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent title = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TitleDescriptionActivity.class.getName(), title.getComponent().getClassName());
        assertEquals("101", title.getStringExtra("title_id"));
        // Opened by the title id and name (in the app, whose config is stored), the title page is named and lists its issues.
        AppDriver.storeEpaperConfig();
        TitleDescriptionActivity page = Robolectric.buildActivity(TitleDescriptionActivity.class, title).setup().get();
        assertEquals("Sandesh Ahmedabad Edition", page.getSupportActionBar().getTitle());
        // These ids come from the app module's R class rather than the viewer library's, because
        // the title page belongs to the app.
        ListView issues = (ListView) page.findViewById(com.ralvotor.whitelabel.sandesh.R.id.issuesList);
        // The title page's issue list loads after setup, so the test waits until it holds three
        // entries.
        assertTrue(AppDriver.settleUntil(10, () -> issues.getAdapter().getCount() == 3));

        // Its header shows the latest issue, and READ opens it in a reader that shares the title's name.
        assertEquals("Ahmedabad, 18 December", ((TextView) page.findViewById(com.ralvotor.whitelabel.sandesh.R.id.title)).getText().toString());
        assertEquals("Dec 18, 2026", ((TextView) page.findViewById(com.ralvotor.whitelabel.sandesh.R.id.date)).getText().toString());
        // The renderer is installed before READ is tapped and the reader is built from the intent
        // that tap starts.
        AppDriver.installRenderer();
        page.findViewById(com.ralvotor.whitelabel.sandesh.R.id.readButton).performClick();
        Activity reader = Robolectric.buildActivity(PdfViewerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        reader.findViewById(R.id.pv_share).performClick();
        // Sharing starts a chooser; the intent that carries the text sits in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text doubles as the failure message, so a mismatch shows what was actually
        // shared.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Read Sandesh Ahmedabad Edition Ahmedabad, 18 December"));
        // Viewer state is reset before the test ends, after the reader it opened.
        AppDriver.newViewerProcess();
    }

    @Test
    public void clipListParsingTakesEitherShapeAndSkipsBadEntries() throws Exception {
        JSONObject clip = new JSONObject().put("id", "1").put("page_num", "4").put("caption", "A");
        // The flat shape puts clips straight under "data"; the plain string in that array is not a
        // clip object and must be skipped, leaving one clip.
        JSONObject flat = new JSONObject().put("status", true).put("data", new JSONArray().put(clip).put("not a clip"));
        // The nested shape puts the clip array under "data" then "clips".
        JSONObject nested = new JSONObject().put("status", true)
                .put("data", new JSONObject().put("clips", new JSONArray().put(clip)));
        ClipListParser parser = new ClipListParser(RuntimeEnvironment.getApplication());
        parser.loadFromArray(flat);
        ArrayList<Clip> clips = parser.getClips();
        assertEquals(1, clips.size());
        assertEquals("1", clips.get(0).getId());
        // The clip JSON has no thumbnail field, so getThumbUrl yields null rather than an empty
        // string.
        assertEquals(null, clips.get(0).getThumbUrl());
        parser.loadFromResponse(nested);
        assertEquals("A", parser.getClips().get(0).getCaption());
        // A response with status false must leave the clip loaded from the nested answer in place,
        // so the size stays 1.
        parser.loadFromResponse(new JSONObject().put("status", false));
        assertEquals("a failed answer keeps the list", 1, parser.getClips().size());
    }

    /** A clip's delete button (the reader signed in): Cancel keeps the clip, OK deletes it at the stand-in and from the grid, also when a second OK comes before the first reply. */
    @Test
    public void deletingAClipAsksFirstThenRemovesIt() throws Exception {
        // The reader signs in before the screen is built, and issue "503" gives two clips with
        // delete buttons.
        AppDriver.signInToViewer("sk-reader-7");
        Intent fromReader = new Intent(RuntimeEnvironment.getApplication(), ClipsActivity.class).putExtra("v_id", "503");
        ClipsActivity screen = Robolectric.buildActivity(ClipsActivity.class, fromReader).setup().get();
        StaggeredGridView grid = (StaggeredGridView) screen.findViewById(R.id.gvIssues);
        assertTrue(AppDriver.settleUntil(10, () -> grid.getAdapter() != null && grid.getChildCount() == 2));

        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // Cancel is the negative button; after it the first row is still there to be deleted
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second clip is deleted too before the first reply arrives; each reply removes its own row.
        grid.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two deletes are in flight at once, so the test waits until both replies have emptied the
        // adapter.
        assertTrue(AppDriver.settleUntil(10, () -> grid.getAdapter().getCount() == 0));
        assertEquals("Clip deleted", ShadowToast.getTextOfLatestToast());

        // A new screen for the same issue loads the clip list again from the API; the no-data text
        // proves the deletes reached the server and not only the adapter.
        TextView again = (TextView) Robolectric.buildActivity(ClipsActivity.class, fromReader).setup().get().findViewById(R.id.no_data_text);
        assertTrue("no clip left at the stand-in", AppDriver.settleUntil(10, () -> again.getVisibility() == View.VISIBLE));
    }

    /** The gallery's "add to clipbook": signed out it opens the app's login screen; signed in it lists the reader's clipbooks and adds the clip. */
    @Test
    public void addingAClipToAClipbookNeedsLoginThenAddsIt() throws Exception {
        // Epaper config, viewer init and the clipbook switch are all set before the screen is
        // built.
        AppDriver.storeEpaperConfig();
        Helper.initViewer(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().setClipbookEnabled(true);
        ClipsActivity screen = Robolectric.buildActivity(ClipsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClipsActivity.class).putExtra("v_id", "501")).setup().get();
        StaggeredGridView grid = (StaggeredGridView) screen.findViewById(R.id.gvIssues);
        assertTrue(AppDriver.settleUntil(10, () -> grid.getAdapter() != null && grid.getChildCount() == 2));
        grid.getChildAt(0).findViewById(R.id.ivClipThumb).performClick();
        ClipGalleryActivity gallery = Robolectric.buildActivity(ClipGalleryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.clipPager);
        assertTrue(AppDriver.settleUntil(2, () -> pager.getChildCount() > 0));
        View add = null;
        // The button is taken from the page whose caption is "Harbour opens"; if no page matches,
        // add stays null and the click below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            add = "Harbour opens".contentEquals(((TextView) pager.getChildAt(i).findViewById(R.id.tvClipDesc)).getText())
                    ? pager.getChildAt(i).findViewById(R.id.btn_addtoclipbook) : add;
        }

        // No reader is signed in yet, so the click shows the login toast and starts LoginActivity
        // instead of the popup.
        add.performClick();
        assertEquals("Please login to add clip to clipbook.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        AppDriver.signInToViewer("sk-reader-7");
        add.performClick();
        // Once signed in, the same button starts the clipbook popup with the clip's id "9001" as
        // "clip_id".
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("9001", popup.getStringExtra("clip_id"));
        ListView books = (ListView) Robolectric.buildActivity(ClipbookListPopupActivity.class, popup).setup().get().findViewById(R.id.cb_list);
        assertTrue(AppDriver.settleUntil(10, () -> books.getChildCount() == 2));
        Button harbour = (Button) books.getChildAt(0).findViewById(R.id.cb_add_remove);
        assertEquals("Add", harbour.getText().toString());
        harbour.performClick();
        // The button changes from "Add" to "Remove" only after the add reply, so the test polls
        // for it.
        assertTrue(AppDriver.settleUntil(10, () -> "Remove".contentEquals(harbour.getText())));

        // Building the popup again from the same intent reloads the clipbooks, so "Remove" here
        // shows the server kept the clip.
        ListView reopened = (ListView) Robolectric.buildActivity(ClipbookListPopupActivity.class, popup).setup().get().findViewById(R.id.cb_list);
        assertTrue("the stand-in keeps the clip in the clipbook", AppDriver.settleUntil(10, () -> reopened.getChildCount() == 2
                && "Remove".contentEquals(((Button) reopened.getChildAt(0).findViewById(R.id.cb_add_remove)).getText())));
    }
}
