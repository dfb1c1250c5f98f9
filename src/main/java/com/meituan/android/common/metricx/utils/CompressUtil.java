/*
 * GZIP-compresses the UTF-8 bytes of a string into a byte array. It returns null for null or empty
 * input and on any IOException.
 */
package com.meituan.android.common.metricx.utils;

import android.text.TextUtils;

import com.sankuai.common.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩类
 */
public class CompressUtil {

    public static byte[] compress(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));
            gzip.flush();
            out.close();
            // Closing the GZIP stream writes its trailer into the buffer, so toByteArray must come
            // after it; closing the ByteArrayOutputStream first does not block those writes.
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(gzip);
        }
    }
}
