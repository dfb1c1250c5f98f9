// Stands in for the pay router's environment: the host app's context from the pay base config.
package com.meituan.android.payrouter.remake;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseConfig;

public final class RouterEnv {
    private RouterEnv() {
    }

    public static Context getContext() {
        return PayBaseConfig.getProvider().getApplicationContext();
    }
}
