package com.ralvotor.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.model.AppConfigLoader;
import com.ralvotor.whitelabel.other.request.NetworkManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Drives the app as a device would: the main looper runs while the app's network threads work. */
public final class AppDriver {
    private AppDriver() {}

    /** Forgets the process-wide singletons a previous test's app left, as a new process would. */
    public static void newProcess() throws Exception {
        // The old process's request queue dies with it: no answer of a previous test may reach this one.
        Field queue = com.android.viewerlib.f.RequestManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        com.android.viewerlib.f.RequestManager old = (com.android.viewerlib.f.RequestManager) queue.get(null);
        if (old != null) {
            old.getRequestQueue().cancelAll(request -> true);
            old.getRequestQueue().stop();
        }
        for (Class<?> c : new Class<?>[]{AppConfig.class, NetworkManager.class, AppConfigLoader.class,
                com.android.viewerlib.f.RequestManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Forgets the viewer library's open database, whose file a new test's app no longer has. */
    public static void newViewerDatabase() throws Exception {
        Field f = com.android.viewerlib.utility.DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) {
            ((com.android.viewerlib.utility.DatabaseHelper) f.get(null)).close();
        }
        f.set(null, null);
    }

    /** Stores the stand-in's config as an earlier start would have. */
    public static void storeConfig() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/config.json")), "UTF-8");
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .edit().putString("AppConfigData", config).commit();
    }

    /** Stores the stand-in's config file data/<dataFile> as an earlier start would have. */
    public static void storeConfig(String dataFile) throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("stubs/apiserver/data", dataFile)), "UTF-8");
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .edit().putString("AppConfigData", config).commit();
    }

    /** Makes the config URL name an app the stand-in does not know, as a chosen language key would. */
    public static void chooseUnknownSite() {
        RuntimeEnvironment.getApplication().getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", "no-such-site").commit();
    }

    /** Makes the config URL name the given app of the stand-in (apps.json), as a chosen language key would. */
    public static void chooseSite(String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences(ChooseLanguage.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("SELECTED_LANGUAGE_KEY", key).commit();
    }

    /** Runs the main looper until the app starts another activity, at most the given seconds. */
    public static Intent awaitNextActivity(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no activity started in " + seconds + " s");
    }

    /** Lets posted work and network answers arrive until the condition holds, at most the given seconds. */
    public static boolean settleUntil(int seconds, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** Draws the activity's window at phone size into target/screens/<name>.png. */
    public static File screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
        return file;
    }

    /** Puts the PDF renderer's library where the viewer looks for it, as an earlier download would have. */
    public static void installRenderer() throws Exception {
        File renderer = new File(com.android.viewerlib.storage.FileManager.getSaveAreaPath(RuntimeEnvironment.getApplication()) + "libmupdf_java.so");
        renderer.getParentFile().mkdirs();
        renderer.createNewFile();
    }

    /** Stores the stand-in's config with the e-paper switched on, as an e-paper app's earlier start would have. */
    public static void storeEpaperConfig() throws Exception {
        org.json.JSONObject config = new org.json.JSONObject(new String(Files.readAllBytes(Paths.get("stubs/apiserver/data/config.json")), "UTF-8"));
        config.getJSONObject("epaper").put("s", 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .edit().putString("AppConfigData", config.toString()).commit();
    }

    /** Forgets the e-paper viewer's process-wide state (open database, config, current volume, page lists). */
    public static void newViewerProcess() throws Exception {
        String[][] fields = {{"com.android.viewerlib.utility.DatabaseHelper", "instance"},
                {"com.android.viewerlib.utility.Database", "instance"}, {"com.android.viewerlib.AppConfig", "instance"},
                {"com.android.viewerlib.downloadmanager.PdfLoader", "pdfList"},
                {"com.android.viewerlib.downloadmanager.ContentDownloader", "pdfList"},
                {"com.android.viewerlib.downloadmanager.ContentDownloader", "pageMetaList"},
                {"com.android.viewerlib.downloadmanager.BestFitGenerator", "instance"}};
        for (String[] name : fields) {
            Field f = Class.forName(name[0]).getDeclaredField(name[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Method reset = com.android.viewerlib.core.CurrentVolume.class.getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
        com.android.viewerlib.core.CurrentVolume.loaded = false;
    }

    /** Signs the reader in as a host app's login does for the viewer library: its session key (one the stand-in knows) in the viewer's login preferences. */
    public static void signInToViewer(String sessionKey) {
        RuntimeEnvironment.getApplication().getSharedPreferences("viewer_login_pref", Context.MODE_PRIVATE)
                .edit().putString("viewer_rw_token", sessionKey).commit();
    }
}
