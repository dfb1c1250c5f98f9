/*
 * Static helpers for the package: byte-array concatenation and cyclic XOR masking, Base64 without
 * line wrapping that passes null through, per-process storage lookup, quiet closing and a
 * main-thread check.
 */
package com.sankuai.meituan.tte;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.common.utils.ProcessUtils;

import java.nio.ByteBuffer;

class Util {
    // 16-byte XOR mask
    public static final byte[] XOR_KEY = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Sums all lengths first so the buffer is exactly filled and its backing array returned; a
     * null element fails while sizing.
     */
    public static byte[] concat(byte[]... arrays) {
        int size = 0;
        for (byte[] array : arrays) {
            size += array.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(size);
        for (byte[] array : arrays) {
            buffer.put(array);
        }
        return buffer.array();
    }

    /**
     * The current process name is part of the storage name, e.g. suffix "key" in process "p" gives
     * "bfe_tte_key_p".
     */
    public static CIPStorageCenter getStorage(Context context, String suffix) {
        return CIPStorageCenter.instance(context,
                "bfe_tte_" + suffix + "_" + ProcessUtils.getCurrentProcessName(context));
    }

    public static byte[] xor(byte[] data) {
        byte[] result = new byte[data.length];
        // Byte i uses mask byte i % 16, so the mask repeats every 16 bytes; applying xor twice
        // restores the input, and the input array is left unchanged.
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (XOR_KEY[i % 16] ^ data[i]);
        }
        return result;
    }

    public Util() {
    }

    public static byte[] decodeBase64(String s) {
        if (s == null) return null;
        return Base64.decode(s, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] bytes) {
        if (bytes == null) return null;
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Null is ignored and any exception from close is swallowed.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // no-op
            }
        }
    }

    public static boolean isMainThread() {
        // True only when the calling thread is the main looper's thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
