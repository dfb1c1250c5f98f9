// Stands in for the SDK's native-library loader: no bundled native library is present here.
package com.dianping.util;

public class LibUtil {
    public static boolean loadNativeHelper() {
        return false;
    }
}
