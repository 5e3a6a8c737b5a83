/*
 * Checks the viewer library's rules for page lists and stored pages under Robolectric, each test
 * starting from a fresh process with epaper config stored and the viewer initialized. The tests
 * cover Helper.buildKeyPayload trimming a PDF list, VolumePageMetaLoader ordering page metadata,
 * DownloadPaths choosing cache or storage from CurrentVolume's title, and ImageLoader with a
 * download that is cut off. The last test serves a single HTTP reply from a loopback socket on a
 * background thread.
 */
package com.android.viewerlib.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.core.JsonBundle;
import com.android.viewerlib.g.Helper;
import com.ralvotor.whitelabel.AppDriver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/** The rules the readers' page lists and stored pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class PageListRulesTest {

    @Before
    public void newProcess() throws Exception {
        AppDriver.newProcess();
        AppDriver.newViewerProcess();
        AppDriver.storeEpaperConfig();
        com.ralvotor.whitelabel.other.share.Helper.initViewer(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pdfListKeepsOnlyKeysAndMapsTheMode() throws Exception {
        // The "all" mode maps to "a" and each data entry keeps only "key", so "size":9 is dropped;
        // the "stream" mode below maps to "s".
        JSONObject all = new JSONObject(Helper.buildKeyPayload(
                "{\"mode\":\"all\",\"data\":[{\"key\":\"k1\",\"size\":9},{\"key\":\"k2\"}]}"));
        assertEquals("a", all.getString("mode"));
        assertEquals("[{\"key\":\"k1\"},{\"key\":\"k2\"}]", all.getJSONArray("data").toString());
        assertEquals("s", new JSONObject(Helper.buildKeyPayload("{\"mode\":\"stream\",\"data\":[]}")).getString("mode"));
    }

    @Test
    public void pageMetaListIsReadInPageOrderUntilAGap() throws Exception {
        String page = "{\"key\":\"k%d\",\"pagenum\":\"%d\",\"levels\":{\"level1\":{\"chunks\":[]}},\"clips\":[]}";
        // Page "2" is placed before "1" in the JSON, yet the list comes back as k1 then k2,
        // ordered by page number and read through getTitle.
        JSONObject pages = new JSONObject("{\"2\":" + String.format(page, 2, 2) + ",\"1\":" + String.format(page, 1, 1) + "}");
        ArrayList<JsonBundle> list = VolumePageMetaLoader.parsePageMetaList(pages);
        assertEquals(2, list.size());
        assertEquals("k1", list.get(0).getTitle());
        assertEquals("k2", list.get(1).getTitle());

        // With page 2 removed and page 3 added, the numbering has a gap after 1, so reading stops
        // there and the list holds a single page.
        pages.remove("2");
        pages.put("3", new JSONObject(String.format(page, 3, 3)));
        assertEquals(1, VolumePageMetaLoader.parsePageMetaList(pages).size());
    }

    @Test
    public void streamedPagesGoToTheCacheAndKeptPagesToStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A page's file name is the MD5 hex of "volume-page", here "42-3", which is always 32
        // characters.
        String name = Helper.hash("42-3", "MD5");
        assertEquals(32, name.length());

        // Title "s" puts the page under the app's cache directory, while title "a" below puts it
        // elsewhere; both paths end in "/42/data/" plus the hash.
        CurrentVolume.setVolumeTitle("s");
        String streamed = DownloadPaths.getPageFilePath(app, "42", 3);
        assertTrue(streamed, streamed.startsWith(app.getCacheDir().getPath()));
        assertTrue(streamed, streamed.endsWith("/42/data/" + name));

        CurrentVolume.setVolumeTitle("a");
        String kept = DownloadPaths.getPageFilePath(app, "42", 3);
        assertFalse(kept, kept.startsWith(app.getCacheDir().getPath()));
        assertTrue(kept, kept.endsWith("/42/data/" + name));
    }

    /** A page tile whose transfer breaks off is not shown, and not kept to be shown on the next request. */
    @Test
    public void brokenTileTransferIsNotKept() throws Exception {
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication(), "101");
        String url;
        // Port 0 lets the system pick a free port, and the backlog of 1 fits the single connection
        // this test makes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/tile.png";
            new Thread(() -> {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Request lines are read up to the blank line that ends the headers, before
                    // the partial reply is written.
                    while (!request.readLine().isEmpty()) { }
                    // one chunk of the body, then the connection drops
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\ntile\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // The body stops after one chunk, so the download must give null rather than a partial
            // bitmap.
            assertNull(loader.downloadBitmap(url));
        }
        // The server is closed by now, so only a stored copy could yield a bitmap; null shows none
        // was kept.
        assertNull(loader.downloadBitmap(url));
    }
}
