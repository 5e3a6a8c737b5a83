/*
 * Holds decoded bitmaps by string key in an access-ordered map and keeps a running byte total, so
 * that each put evicts the least recently used entries until the total fits the limit set in the
 * constructor or by setMaxSize.
 */
package com.android.viewerlib.storage;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {

    /**
     * The third argument true orders iteration by access, so the first entry is the least recently
     * read or written one, which is what trimToSize evicts first.
     */
    private Map<String, Bitmap> map = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long currentSize = 0;
    private long maxSize = 1000000;

    /**
     * Limits the cache to a quarter of the maximum heap size
     */
    public BitmapCache() {
        setMaxSize((Runtime.getRuntime().maxMemory() / 4));
    }

    /**
     * Example: with maxSize 100 and three 40-byte entries, a total of 120 drops the eldest to
     * reach 80 and stops; running out of entries also ends the loop.
     */
    private void trimToSize() {
        if (currentSize > maxSize) {
            Iterator<Map.Entry<String, Bitmap>> iterator = map.entrySet()
                    .iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                Map.Entry<String, Bitmap> entry = iterator.next();
                currentSize = currentSize - sizeOf(entry.getValue());
                iterator.remove();
            } while (currentSize > maxSize);
        }
    }

    /**
     * Bytes are row stride times height, e.g. 400 bytes per row and 100 rows give 40000; a null
     * bitmap counts as zero.
     */
    long sizeOf(Bitmap bitmap) {
        return ((bitmap == null) ? 0 : (bitmap.getRowBytes() * bitmap
                .getHeight()));
    }

    public Bitmap get(String key) {
        Bitmap bitmap = null;
        try {
            if (!map.containsKey(key)) {
                bitmap = null;
            } else {
                // In an access-ordered map this get also marks the entry as most recently used,
                // shielding it from the next trim.
                bitmap = map.get(key);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void clear() {
        try {
            map.clear();
            currentSize = 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Change the maximum storage for the Bitmap for the cache
     */
    public void setMaxSize(long i) {
        maxSize = i;
    }

    public void put(String key, Bitmap value) {
        try {
            // Subtracting the old bitmap's size first keeps a replaced key from being counted
            // twice.
            if (map.containsKey(key))
                currentSize = currentSize - sizeOf(map.get(key));
            map.put(key, value);
            currentSize = currentSize + sizeOf(value);
            trimToSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}//end class
