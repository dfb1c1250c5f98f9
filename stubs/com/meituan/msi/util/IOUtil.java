// Stand-in for MSI's IO helper.
package com.meituan.msi.util;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class IOUtil {
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /** The buffer's remaining bytes; its position is left unchanged. */
    public static byte[] toByteArray(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }
}
