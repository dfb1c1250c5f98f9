/*
 * Copies all bytes from an input stream to an output stream through a 4096-byte buffer, then
 * flushes and closes both, reporting success as a boolean instead of throwing.
 */
package com.meituan.android.mss.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A null input returns false without touching the output; an IOException while copying or
     * closing also yields false.
     */
    public static boolean copyStream(InputStream is, OutputStream os, long totalLength) {
        if (is == null)
            return false;
        boolean result = true;
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int count = is.read(buffer);
                if (count == -1) {
                    break;
                }
                os.write(buffer, 0, count);
            }
            os.flush();
        } catch (IOException e) {
            result = false;
        } finally {
            try {
                is.close();
                os.close();
            } catch (IOException e) {
                return false;
            }
        }
        return result;
    }
}
