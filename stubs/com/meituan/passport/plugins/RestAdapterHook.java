// Stand-in for the passport SDK's network hook: the app hands in the call factory its requests go through.
package com.meituan.passport.plugins;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public abstract class RestAdapterHook {
    public RawCall.Factory a() {
        return getCallFactory();
    }

    public RawCall.Factory getCallFactory() {
        return null;
    }

    /** Network stack in use (1: the app's shared one). */
    public int b() {
        return 1;
    }

    public int getVersion() {
        return 1;
    }
}
