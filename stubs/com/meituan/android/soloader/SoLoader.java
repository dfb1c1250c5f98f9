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

    /** Loads the library through the system loader (the context, when given, is kept as by c); throws when it is missing. */
    public static void j(String name, Context ctx) {
        c(ctx);
        System.loadLibrary(name);
    }
}
