// Stands in for the maker's IOUtils: closes streams and channels without throwing.
package com.sankuai.common.utils;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    public static void b(Closeable closeable) {
        close(closeable);
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
