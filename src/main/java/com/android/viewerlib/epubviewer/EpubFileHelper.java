package com.android.viewerlib.epubviewer;

import android.content.Context;

import com.android.viewerlib.storage.FileManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File lookups for the EPUB viewer: paths are resolved under the app's storage directory and
 * the per-book {@code .rwb}/{@code .json} files are found by an MD5-based name.
 */
public class EpubFileHelper {

    /** Resolve an arbitrary relative path under the reader base directory, or {@code null} if missing. */
    public static File findFile(Context context, String relativePath) {
        // Plain string join, so relativePath must begin with its own separator.
        String base = getBaseDir(context);
        File file = new File(base + relativePath);
        // null, not a File, when nothing exists at that path.
        return file.exists() ? file : null;
    }

    public static String getBaseDir(Context context) {
        return FileManager.getStoragePath(context);
    }

    public static String getEpubDir(String baseDir) {
        // The folder name is the hash of the argument, so the same input always gives the same
        // path.
        return baseDir + "/" + "epub" + "/" + bookHash(baseDir);
    }

    /** Create (or reuse) a subdirectory under the base path and return the {@link File} handle. */
    public static File ensureDir(Context context, String relative) {
        String base = getBaseDir(context);
        File dir = new File(base + "/" + relative);
        if (!dir.exists()) {
            // The mkdirs result is not checked; the handle is returned either way.
            dir.mkdirs();
        }
        return dir;
    }

    /** MD5 hex of the book's epub URL, used to name its files. */
    public static String bookHash(String value) {
        // Prefixing the fixed URL means the hash depends on the whole string, not just the value.
        return md5Hex("https://www.bookshelf.example/read/pagesapi/epub/book/" + value);
    }

    /** Return the stored {@code .rwb} file for the given book, or {@code null} if missing. */
    public static File epubFile(Context context, String epubDir) {
        return findFile(context, getEpubDir(epubDir) + ".rwb");
    }

    private static String md5Hex(String toHash) {
        String hashtext = null;
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes uses the platform default charset, which affects the hash of non-ASCII
            // input.
            md.update(toHash.getBytes());
            byte[] digest = md.digest();
            // Two hex characters per byte, so 16 digest bytes give 32 characters.
            StringBuilder sb = new StringBuilder(digest.length << 1);
            for (int i = 0, len = digest.length; i < len; i++) {

                // High nibble first: byte 0xA3 gives "a" then "3"; masking keeps negative bytes to
                // 0 through 15 per nibble.
                sb.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(digest[i] & 0xf, 16));
            }
            hashtext = sb.toString();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        // null if MD5 is unavailable; callers then build paths containing "null".
        return hashtext;
    }

    /** Return the stored {@code .json} file for the given book, or {@code null} if missing. */
    public static File jsonFile(Context context, String epubDir) {
        return findFile(context, getEpubDir(epubDir) + ".json");
    }
}
