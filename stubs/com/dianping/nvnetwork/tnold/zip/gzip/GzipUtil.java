// Stands in for the Shark tunnel's gzip helper (java.util.zip).
package com.dianping.nvnetwork.tnold.zip.gzip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
    private GzipUtil() {
    }

    public static byte[] compress(byte[] source) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(source);
        }
        return out.toByteArray();
    }
}
