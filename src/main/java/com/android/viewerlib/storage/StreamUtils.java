package com.android.viewerlib.storage;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Copies until end of stream in 1024-byte chunks; any exception ends the copy silently, so the
     * output may hold a partial copy. Neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) {
        try {
            int length;
            byte[] buffer = new byte[1024];
            while ((length = input.read(buffer, 0, 1024)) != -1) {
                output.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // copy failures are ignored
        }
    }
}
