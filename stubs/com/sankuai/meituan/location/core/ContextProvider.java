// Stands in for the location SDK's application-context holder (SDK class not in the first commit).
package com.sankuai.meituan.location.core;

import android.content.Context;

import com.meituan.android.common.locate.provider.AppContextProvider;

public final class ContextProvider {
    private static volatile Context context;

    private ContextProvider() {
    }

    /** The context set by the SDK's init, else the running application. */
    public static Context getContext() {
        Context ctx = context;
        return ctx != null ? ctx : AppContextProvider.getContext();
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
