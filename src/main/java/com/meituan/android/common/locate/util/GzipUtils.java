/*
 * Gzip-compresses a byte array in memory and logs the compressed and original sizes; it returns
 * null if compression fails.
 */
package com.meituan.android.common.locate.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static byte[] compress(byte[] originData) {
        byte[] zipBytes;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            OutputStream outputStream = new GZIPOutputStream(byteArrayOutputStream);
            outputStream.write(originData);
            // Closing the gzip stream before reading the buffer writes the remaining deflate data
            // and the gzip trailer, so reading first would give truncated output.
            outputStream.close();
            zipBytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            LogUtils.log("h execute gz result: " + zipBytes.length + ", original size: " + originData.length);
        } catch (Exception e) {
            zipBytes = null;
            LogUtils.log("h" + " execute gz Exception: " + e.toString());
        }
        return zipBytes;
    }
}
