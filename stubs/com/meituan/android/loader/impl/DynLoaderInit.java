// Stand-in for the dynamic-library loader's init state (its delivery server is the maker's): host context, params, reporter, config.
package com.meituan.android.loader.impl;

import android.content.Context;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.EmptyReportService;
import com.meituan.android.loader.IDynReportService;
import com.meituan.android.loader.impl.bean.DynHornConfig;

public class DynLoaderInit {
    /** Set by the host once d and c have run. */
    public static volatile boolean e;
    public static volatile boolean f;
    public static final Object g = new Object();
    public static volatile Context context;
    public static volatile boolean debugEnabled;
    static volatile DynParamsProvider paramsProvider;
    static volatile IDynReportService reporter = new EmptyReportService();
    static volatile DynHornConfig hornConfig = new DynHornConfig();

    public static void d(Context ctx, DynParamsProvider provider) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        paramsProvider = provider;
        reporter.init(context);
    }

    /** Checks the libraries already unpacked; with no delivery server nothing new is fetched. */
    public static void c() {
        reporter.log("DynLoader init: " + (paramsProvider == null ? "" : paramsProvider.getAppKey()));
        DynLoader.initFinished();
    }

    public static IDynReportService getReporter() {
        return reporter;
    }

    public static DynHornConfig getHornConfig() {
        return hornConfig;
    }
}
