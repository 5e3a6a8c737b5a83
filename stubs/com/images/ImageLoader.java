// Stand-in for com.images.ImageLoader, the image-loading library the viewer's download screen uses
// (origin unknown, not served): loads an image URL into an ImageView off the main thread.
package com.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class ImageLoader {

    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32);

    private final Context context;
    private ImageView target;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public ImageLoader forView(ImageView view) {
        this.target = view;
        return this;
    }

    /** Shows the image at url in the view; memCache / fileCache keep a copy in memory / on disk. */
    public void loadImage(final String url, final boolean memCache, final boolean fileCache) {
        final ImageView view = target;
        Bitmap cached = memCache ? memoryCache.get(url) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(context.getCacheDir(), "images/" + Integer.toHexString(url.hashCode()));
                    byte[] data;
                    if (fileCache && file.exists()) {
                        data = Files.readAllBytes(file.toPath());
                    } else {
                        InputStream in = new URL(url).openStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        data = out.toByteArray();
                        if (fileCache) {
                            file.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(data);
                            fos.close();
                        }
                    }
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        return;
                    }
                    if (memCache) {
                        memoryCache.put(url, bitmap);
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // the view keeps what it shows
                }
            }
        }).start();
    }
}
