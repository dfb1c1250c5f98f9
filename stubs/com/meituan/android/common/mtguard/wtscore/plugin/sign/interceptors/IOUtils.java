// Stand-in for the security SDK's helpers: reads streams, and asks the risk-verification SDK (by reflection) whether it is there.
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Whether the verification class is present and ready to intercept risk answers. */
    public static boolean getYodaReady(String confirmClass) {
        try {
            Object ready = Class.forName(confirmClass).getMethod("isInterceptReady").invoke(null);
            return Boolean.TRUE.equals(ready);
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getYodaVersion(String confirmClass) {
        try {
            Object version = Class.forName(confirmClass).getMethod("getVersion").invoke(null);
            return version instanceof String ? (String) version : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /** Would open the verification page for a risk answer; the pages are not hosted here. */
    public static void openYoda(Context context, String result, String confirmClass, String listenerClass) {
    }
}
