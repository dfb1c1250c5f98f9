// Stands in for NeoHybrid's offline-package helpers: keys of a url in the offline store and stream reading.
package com.meituan.android.neohybrid.neo.offline;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NeoOfflineUtils {
    private NeoOfflineUtils() {
    }

    /** The offline channel of a url: its host. */
    /** The offline package resource of the url; no offline packages here. */
    public static Object getOfflineResource(String url) {
        return null;
    }

    public static String getChannelName(Uri uri) {
        return uri == null ? null : uri.getHost();
    }

    /** The store key of a url: host and path, without scheme, query or fragment. */
    public static String getUrlKey(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return null;
        }
        return uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }

    /** All bytes of the stream, which is closed; null when reading fails. */
    public static byte[] readBytes(InputStream in) {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
