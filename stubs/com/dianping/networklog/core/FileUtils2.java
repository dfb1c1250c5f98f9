// Stand-in for Logan's file helpers.
package com.dianping.networklog.core;

import java.io.Closeable;

public class FileUtils2 {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
