/*
 * Returns the application Context by asking the PayBaseConfig provider for it.
 */
package com.meituan.android.pay.base;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseConfig;

public class PayApp {
    public static Context getAppContext() {
        return PayBaseConfig.getProvider().getContext();
    }
}
