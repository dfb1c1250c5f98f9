// Stands in for the IM SDK's stream helpers.
package com.sankuai.xm.base.util;

import java.io.Closeable;

public class IOUtils {
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do: the stream is being dropped
            }
        }
    }
}
