// Stand-in for the QQ open SDK's utility class: the UTF-8 bytes of a string, and whether the screen is tablet-sized.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public class k {
    /** Whether the device has a tablet-sized (large or bigger) screen. */
    public static boolean v(android.content.Context context) {
        int size = context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static byte[] F(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }
}
