// Stand-in for the maker's SoLoader (native libraries from the app or the dynamic loader): loads through the system loader.
package com.meituan.android.soloader;

import android.content.Context;

public class SoLoader {
    static volatile Context context;

    public static void c(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static void init(Context ctx) {
        c(ctx);
    }

    public static void i(String name) {
        System.loadLibrary(name);
    }
}
