/*
 * Reads streams fully into text, and closes resources without reporting errors.
 */
package com.calnovo.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {

    /** Reads the stream to its end as UTF-8 text; the stream stays open. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Collects every byte before decoding, so a UTF-8 character split across two reads stays
        // whole.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void close(Closeable closeable) {
        try {
            // A null closeable is skipped, and a failing close is ignored.
            if (closeable != null) closeable.close();
        } catch (IOException ignore) {
        }
    }
}
