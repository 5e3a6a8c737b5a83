package com.ralvotor.whitelabel.other.share;

import android.os.Environment;

import java.io.File;

/**
 * Directories for downloaded files.
 */
public class FileHelper {

    /**
     * The directory dirName (an absolute path, or a path under external storage), created if
     * needed; null when it cannot be created.
     */
    public static File getDirectory(String dirName) {
        File dir = new File(dirName);
        if (!dir.isAbsolute()) {
            dir = new File(Environment.getExternalStorageDirectory(), dirName);
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.isDirectory() ? dir : null;
    }
}
