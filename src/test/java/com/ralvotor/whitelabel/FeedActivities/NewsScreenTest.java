package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.sandesh.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStandIn;

/** The news screen as the start opens it, against the API stand-in's categories and posts. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    static MainActivityNewDesign openNews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class);
        return Robolectric.buildActivity(MainActivityNewDesign.class, intent).setup().get();
    }

    /** The texts of the shown TextViews, after a layout pass at phone size. */
    static List<String> shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static boolean shows(Activity activity, String text) {
        return shown(activity).contains(text);
    }

    static void clickDrawerGroup(Activity activity, String name) {
        ExpandableListView drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer_list);
        ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (((Category) adapter.getGroup(i)).name.equals(name)) {
                drawer.performItemClick(adapter.getGroupView(i, false, null, drawer), drawer.getFlatListPosition(
                        ExpandableListView.getPackedPositionForGroup(i)), i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    @Test
    public void drawerMenuShowsCategoriesAsPagesAndIsCachedForOffline() throws Exception {
        MainActivityNewDesign news = openNews();
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "Rain lashes Ahmedabad")));
        assertTrue(shows(news, "Gujarat \u203a Ahmedabad"));
        ExpandableListAdapter drawer = ((ExpandableListView) news.findViewById(R.id.left_drawer_list)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < drawer.getGroupCount(); i++) {
            groups.add(((Category) drawer.getGroup(i)).name);
        }
        assertEquals("[Gujarat, Sports, Notifications, Bookmarks, Settings]", groups.toString());
        assertEquals("Ahmedabad", ((Category) drawer.getChild(0, 0)).name);

        clickDrawerGroup(news, "Sports");
        assertTrue(AppDriver.settleUntil(10, () -> shows(news, "India win the second Test")));
        assertFalse(shows(news, "Rain lashes Ahmedabad"));

        AppDriver.newProcess();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivityNewDesign offline = openNews();
        AppDriver.settleUntil(1, () -> false);
        ExpandableListAdapter cached = ((ExpandableListView) offline.findViewById(R.id.left_drawer_list)).getExpandableListAdapter();
        assertEquals("the menu comes from the cache", "Sports", ((Category) cached.getGroup(1)).name);
        assertTrue(shows(offline, "Gujarat \u203a Ahmedabad"));
    }
}
