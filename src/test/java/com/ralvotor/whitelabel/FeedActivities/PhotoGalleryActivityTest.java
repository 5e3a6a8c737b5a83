/*
 * Follows a photo post from a feed into PhotoGalleryActivity, then checks what the gallery does.
 * The post is built from photos.json and passed through Helper.openStoryDetail from a bare host
 * Activity, and the intent that call starts is used to build the gallery. The test checks the
 * counter, caption and title, moves to the second photo, taps a photo to hide both bars, and
 * shares.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.AppDriver;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.FeedPost;
import com.ralvotor.whitelabel.other.share.Helper;
import com.ralvotor.whitelabel.sandesh.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import apiserver.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.storeConfig();
    }

    @Test
    public void tappedPhotoPostSwipesPhotosWithCaptionsTapTogglesBarsAndShares() throws Exception {
        // AppConfig is initialized before the FeedPost is built from the JSON.
        AppConfig.initialize(RuntimeEnvironment.getApplication());
        JSONArray json = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/story/photos.json")), "UTF-8"));
        ArrayList<FeedPost> feed = new ArrayList<>();
        feed.add(new FeedPost(RuntimeEnvironment.getApplication(), json.getJSONObject(0)));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 0 of a one-post feed. For a photo post, the started intent names
        // PhotoGalleryActivity instead of the story screen.
        Helper.openStoryDetail(list, feed, 0, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), intent.getComponent().getClassName());

        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        TextView counter = (TextView) gallery.findViewById(R.id.toolbar_title);
        TextView caption = (TextView) gallery.findViewById(R.id.imageCaption);
        // The counter is one-based, position plus one over the photo count, so the first of two
        // photos reads "1/2".
        assertEquals("1/2", counter.getText().toString());
        assertEquals("Kites at dawn", caption.getText().toString());
        assertEquals("Kite festival in pictures", ((TextView) gallery.findViewById(R.id.imageTitle)).getText().toString());

        ViewPager pager = (ViewPager) gallery.findViewById(R.id.galleryViewPager);
        // setCurrentItem alone updates the counter and caption, and the assertions follow without
        // any wait.
        pager.setCurrentItem(1);
        assertEquals("2/2", counter.getText().toString());
        assertEquals("The night sky lit with lanterns", caption.getText().toString());

        AppDriver.settleUntil(2, () -> false);
        // getChildAt(0) is the first page view the pager holds, which is not necessarily the
        // current page.
        View photo = pager.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, and the settle after it lets
        // the bars change visibility.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppDriver.settleUntil(1, () -> false);
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.galleryCaptionBar).getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.galleryTitleBar).getVisibility());

        shadowOf(gallery).clickMenuItem(R.id.action_share);
        // The share intent is wrapped inside the one actually started, under EXTRA_INTENT. Its
        // text is the title, the post link, a fixed label line and the configured store link.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Kite festival in pictures\nhttps://www.publisher.example/photos/201\nSandesh Application Link : \n"
                + AppConfig.getInstance().playStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
