/*
 * Tests the last-read widget and its tap handler against the API that ApiStandIn starts. Records
 * saved through LastReadDocument are read back by the RemoteViewsFactory from
 * LastReadWidgetService, and each row is applied onto a plain FrameLayout to read its text and
 * thumbnail. A tap goes through WidgetViewerInterActivity, which starts PdfViewerActivity for a
 * newspaper record and EpubViewerActivity for an epub record.
 */
package com.android.viewerlib.lastreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.viewerlib.AppConfig;
import com.android.viewerlib.R;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.android.viewerlib.epubviewer.EpubViewerActivity;
import com.android.viewerlib.utility.LastReadDocument;
import com.ralvotor.whitelabel.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStandIn;

/** The last-read widget: issues opened in the viewer, newest first, with thumbnails; a tap opens the issue. */
@RunWith(RobolectricTestRunner.class)
public class LastReadWidgetTest {

    @BeforeClass
    public static void startApi() throws Exception {
        ApiStandIn.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerDatabase();
        AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void widgetShowsLastReadIssuesAndOpensTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first record has a thumbnail URL whose image is 8 pixels wide; the second has none.
        LastReadDocument.create("501", "Morning Edition", "", "http://www.viewstand.example/files/viewerextras/thumb.png",
                "Newspaper", "7", "Daily", "").saveRecord(3);
        // The short sleep keeps the two saves apart in time, so the newest-first order below is
        // decided.
        Thread.sleep(5);
        LastReadDocument.create("502", "Evening Edition", "", null, "Newspaper", "7", "Daily", "").saveRecord(1);

        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(LastReadWidgetProvider.class, R.layout.widget);
        Intent adapter = new Intent(app, LastReadWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(LastReadWidgetService.class, adapter)
                .create().get().onGetViewFactory(adapter);
        factory.onCreate();
        // onDataSetChanged loads the saved records before the count and rows are read.
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        View newest = factory.getViewAt(0).apply(app, new FrameLayout(app));
        View older = factory.getViewAt(1).apply(app, new FrameLayout(app));
        assertEquals("Evening Edition", ((TextView) newest.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("Morning Edition", ((TextView) older.findViewById(R.id.tv_item_name)).getText().toString());
        // The older row's thumbnail is read back as a bitmap from its ImageView, and its width
        // must be 8.
        Bitmap thumb = ((BitmapDrawable) ((ImageView) older.findViewById(R.id.iv_item_image)).getDrawable()).getBitmap();
        assertEquals(8, thumb.getWidth());

        // getAllDocuments lists newest first as well, so index 1 is the Morning Edition record
        // with volume "501".
        Intent tap = new Intent(app, WidgetViewerInterActivity.class)
                .putExtra("document", LastReadDocument.getAllDocuments().get(1));
        Robolectric.buildActivity(WidgetViewerInterActivity.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", opened.getStringExtra("volume_id"));
    }

    @Test
    public void aBookTappedInTheWidgetOpensInTheEpubReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The epub record is saved with type "epub" and price "49", and it is the only record, so
        // index 0 is this book.
        LastReadDocument.create("601", "Short Stories", null, null, "epub", null, "Short Stories", "49").saveEpubRecord(2);
        LastReadDocument book = LastReadDocument.getAllDocuments().get(0);
        assertEquals("a new book's row keeps its price", "49", book.getPrice());
        Intent tap = new Intent(app, WidgetViewerInterActivity.class).putExtra("document", book);
        Robolectric.buildActivity(WidgetViewerInterActivity.class, tap).setup();
        // Idling the main looper runs posted work, so the epub reader's intent has been started
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EpubViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("601", opened.getStringExtra("volume_id"));
    }
}
