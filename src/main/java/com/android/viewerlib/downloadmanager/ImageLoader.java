/*
 * Loads images by URL into ImageViews on a pool of eight worker threads. It checks a memory cache
 * first, then a disk cache under the current volume's chunk directory, and fetches from the
 * network last. displayImage records the latest URL for each view, then either sets a cached
 * bitmap at once or submits a BitmapLoadTask. That task reads the disk file or downloads it,
 * stores the result in memory, and posts a BitmapDisplayer to the handler. Both the worker and the
 * displayer compare the request with viewToUrl, so a view that has since been given another URL is
 * not overwritten by the older result.
 */
package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.BitmapCache;
import com.android.viewerlib.storage.FileManager;
import com.android.viewerlib.storage.StreamUtils;
import com.android.viewerlib.core.CurrentVolume;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    ExecutorService executor;
    private final File cacheDir;
    /**
     * Bound to the looper of the thread that constructs the loader, so construction must happen on
     * the UI thread for posted displays to run there.
     */
    Handler handler = new Handler();//handler to display images in UI thread
    BitmapCache memoryCache = new BitmapCache();
    /**
     * Weak keys let discarded views be collected; the synchronized wrapper matters because worker
     * threads read this map while displayImage writes it.
     */
    private Map<ImageView, String> viewToUrl
            = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());//latest url requested per view
    
    public ImageLoader(Context context, String volId) {
        // The disk cache directory is taken from the current volume at construction time.
        this.cacheDir = FileManager.getOrCreateDir(
        		context, 
		DownloadPaths.getChunkDirPath(CurrentVolume.getVolumeId()));
            executor = Executors.newFixedThreadPool(8);
    }

    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Decodes at full size but as RGB_565, two bytes per pixel instead of four; a
            // 1000x1500 image takes 3,000,000 bytes rather than 6,000,000.
            o2.inSampleSize = 1;
            o2.inMutable = true;
            o2.inPreferredConfig = Bitmap.Config.RGB_565;
            o2.inDither = true;
            FileInputStream fis = new FileInputStream(f);
            Bitmap rBitmap;
            try {
                rBitmap = BitmapFactory.decodeStream(fis, null, o2);
            } finally {
                fis.close();
            }
            return rBitmap;
        } catch (FileNotFoundException ex) {
        } catch (IOException e) {
        }
        // Null for a missing file, a read error, or data the decoder cannot read; downloadBitmap
        // treats all of these as a cache miss.
        return null;
    }

    /**
     * Submission failures, including out-of-memory while building the task, are dropped, so the
     * view keeps its current image.
     */
    private void submitRequest(String url, ImageView imageView) {
        try {
            ImageRequest p = new ImageRequest(url, imageView);
            executor.submit(new BitmapLoadTask(p));
        } catch (OutOfMemoryError me) {
        } catch (Exception e) {
        }
    }
    
    public Bitmap downloadBitmap(String url) {
        // The cache file for the URL comes from FileManager.getHashedFile under cacheDir; a file
        // that decodes is returned without any network access.
        File file = FileManager.getHashedFile(cacheDir, url);
        Bitmap bitmap = decodeFile(file);
        if (bitmap == null) {
            try {
                URL imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(imageUrl.openConnection());
                conn.setRequestProperty("User-Agent", Helper.getUserAgent());
                // Connecting and reading may each wait up to 40 seconds.
                conn.setConnectTimeout(40000);
                conn.setReadTimeout(40000);
                conn.setInstanceFollowRedirects(true);
                try {
                    InputStream is = conn.getInputStream();
                    try {
                        OutputStream os = new FileOutputStream(file);
                        try {
                            // The response is written to the cache file and then decoded from it,
                            // so a later request for the same URL is served from disk.
                            StreamUtils.copyStream(is, os);
                        } finally {
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    conn.disconnect();
                }
                bitmap = decodeFile(file);
            } catch (Throwable ex) {
                if (ex instanceof OutOfMemoryError){
                    // On out-of-memory the memory cache is emptied to free bitmaps, and the whole
                    // load is tried again from the start.
                    memoryCache.clear();
                    try{
                        bitmap = null;
                        bitmap = downloadBitmap(url);
                    }catch(Exception er){
                        
                    }
                }else{
                    // a partial copy must not be decoded from the cache later
                    file.delete();
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }
    
    public void displayImage(String url, ImageView imageView) {
        viewToUrl.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            submitRequest(url, imageView);
        }
    }

    class BitmapDisplayer implements Runnable {

        Bitmap bitmap;
        ImageRequest request;

        public BitmapDisplayer(Bitmap b, ImageRequest request) {
            bitmap = b;
            this.request = request;
        }

        public void run() {
            // Checked again on the UI thread, because the view may have been given a new URL after
            // the worker posted this.
            if (isRequestCurrent(request)) {
                return;
            }
            if(bitmap != null) {
                request.view.setImageBitmap(bitmap);
            }
        }
    }
    
    boolean isRequestCurrent(ImageRequest req) {
        String currentLoadFor = viewToUrl.get(req.view);
        // True when the request is stale, meaning the view has no recorded URL or a different one;
        // e.g. a view asked for a.jpg and then b.jpg makes the a.jpg request return true.
        return currentLoadFor == null || !currentLoadFor.equals(req.url);
    }
    
    private class ImageRequest {
        public String url;
        public ImageView view;
    	public ImageRequest(String url, ImageView imageView) {
            this.url = url;
            view = imageView;
        }
    }

    class BitmapLoadTask implements Runnable {
    	
        ImageRequest request;
        BitmapLoadTask(ImageRequest request) {
            this.request = request;
        }

        public void run() {
            try {
                if (isRequestCurrent(request)) {
                    return;
                }
                Bitmap bmp = downloadBitmap(request.url);
                // Cached even when the view has moved on, so another view asking for the same URL
                // gets the bitmap from memory.
                memoryCache.put(request.url, bmp);
                if (isRequestCurrent(request)) {
                    return;
                }
                BitmapDisplayer displayer = new BitmapDisplayer(bmp, request);
                handler.post(displayer);
            } catch (Throwable th) {
            }
        }
        

    }
	
}
