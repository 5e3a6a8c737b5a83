/*
 * Loads typefaces from font files in the fonts directory and keeps them in static maps keyed by
 * absolute path, so each file is read once until it changes on disk. The font TextViews call apply
 * from their constructors, and any failure leaves the view on its default typeface.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.graphics.Typeface;
import android.widget.TextView;

import com.ralvotor.whitelabel.other.share.Helper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces of the downloaded font files, loaded once per file and version of the file.
 */
class FontCache {

    private static final Map<String, Typeface> typefaces = new HashMap<>();
    /**
     * Last-modified time per path at load; a different time means the file was replaced and its
     * typeface is rebuilt.
     */
    private static final Map<String, Long> loadedVersions = new HashMap<>();

    static void apply(TextView view, String fontFile) {
        if (view.isInEditMode()) {
            return;
        }
        Typeface typeface = get(new File(Helper.getFontsDir(view.getContext()), fontFile));
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    /**
     * Synchronized because both static HashMaps are shared by every caller.
     */
    private static synchronized Typeface get(File file) {
        try {
            // A missing or zero-length file, such as one not yet downloaded, gives null.
            if (!file.isFile() || file.length() == 0) {
                return null;
            }
            String key = file.getAbsolutePath();
            long version = file.lastModified();
            Long loaded = loadedVersions.get(key);
            // For example, a font loaded at time 1000 and rewritten at 2000 no longer matches and
            // is loaded anew.
            if (loaded == null || loaded != version) {
                typefaces.put(key, Typeface.createFromFile(file));
                loadedVersions.put(key, version);
            }
            return typefaces.get(key);
        } catch (Exception e) {
            // A partly downloaded or broken font file keeps the default typeface.
            return null;
        }
    }
}
