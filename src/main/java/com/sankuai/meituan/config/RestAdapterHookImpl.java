/*
 * Gives the passport network layer the shared raw call factory registered under "oknv", and
 * reports the version held in the public, mutable version field.
 */
package com.sankuai.meituan.config;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.passport.plugins.RestAdapterHook;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RestAdapterHookImpl extends RestAdapterHook {
    public int version = 1;

    @Override
    public final RawCall.Factory getCallFactory() {
        return RetrofitCallFactorySingleton.getInstance("oknv");
    }

    @Override
    public final int getVersion() {
        return version;
    }
}
