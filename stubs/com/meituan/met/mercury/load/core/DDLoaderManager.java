// Stand-in for the DDD resource SDK's entry (its resource server is the maker's): keeps the host context and environment.
package com.meituan.met.mercury.load.core;

import android.content.Context;

public class DDLoaderManager {
    public static volatile long processStartTime;
    static volatile LoaderEnvironment environment;

    public static synchronized void init(Context ctx, LoaderEnvironment env) {
        if (ctx == null || env == null) {
            return;
        }
        // the SDK's classes read the host context from DDLoaderContext.context
        if (DDLoaderContext.context == null) {
            processStartTime = System.currentTimeMillis();
        }
        DDLoaderContext.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        environment = env;
    }

    static final java.util.Map<String, DDLoader> loaders = new java.util.HashMap<>();

    public static synchronized DDLoader getLoader(String business) {
        DDLoader loader = loaders.get(business);
        if (loader == null) {
            loader = new DDLoader(business);
            loaders.put(business, loader);
        }
        return loader;
    }

    public static DDLoader b(String business) {
        return getLoader(business);
    }

    public static void c(Context ctx, LoaderEnvironment env) {
        init(ctx, env);
    }
}
