// Stand-in for the dynamic loader's load check: no dynamically delivered native library is ever loaded here.
package com.meituan.android.loader.impl.provider;

import android.content.Context;

public class LoadUtil {
    public static boolean isLoaded(Context context, String name) {
        return false;
    }
}
