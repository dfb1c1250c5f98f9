// Stands in for Cronet's native initializer: the native engine is not rebuilt, so there is nothing to start.
package org.chromium.meituan.net.impl;

import android.content.Context;

public class CronetLibraryLoader {
    public static volatile Context context;

    public static void a(Context ctx, a_2 builder) {
        context = ctx;
    }
}
