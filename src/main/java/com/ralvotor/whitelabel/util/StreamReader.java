/*
 * Wraps one stream. readAll decodes it as UTF-8 in 4096-character chunks into a StringBuilder and
 * closes it in finally, so the stream is closed even when reading throws.
 */
package com.ralvotor.whitelabel.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a whole stream as UTF-8 text and closes it.
 */
public class StreamReader {

    private final InputStream stream;

    private StreamReader(InputStream stream) {
        this.stream = stream;
    }

    public static StreamReader from(InputStream stream) {
        return new StreamReader(stream);
    }

    public String readAll() throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        try {
            char[] buffer = new char[4096];
            int count;
            // read returns -1 only at the end of the stream. A chunk may fill less than the
            // buffer, so only count characters are appended.
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
