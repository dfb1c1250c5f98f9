// Stand-in for MetricX's holder of the application context (set by the crash reporter's init, else taken from Metrics' init).
package com.meituan.android.common.metricx.helpers;

import android.content.Context;

import com.meituan.metrics.Metrics;

public class ContextProvider {
    static final ContextProvider INSTANCE = new ContextProvider();
    volatile Context context;

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public static ContextProvider b() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        Context c = context;
        return c != null ? c : Metrics.getInstance().context;
    }

    public Context a() {
        return getContext();
    }
}
