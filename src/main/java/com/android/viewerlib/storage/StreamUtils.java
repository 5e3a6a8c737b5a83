package com.android.viewerlib.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Copies until end of stream in 1024-byte chunks; a failed read or write is thrown to the
     * caller, as the output then holds a partial copy. Neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        int length;
        byte[] buffer = new byte[1024];
        while ((length = input.read(buffer, 0, 1024)) != -1) {
            output.write(buffer, 0, length);
        }
    }
}
