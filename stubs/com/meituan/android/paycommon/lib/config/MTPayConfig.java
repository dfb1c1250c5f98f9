// Stand-in for the pay SDK's setup: keeps the app's provider and user-lock handler for the payment SDKs (no payment server: payment answers unpaid).
package com.meituan.android.paycommon.lib.config;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseConfig;

public final class MTPayConfig {
    private static volatile MTPayProvider provider;

    private MTPayConfig() {
    }

    public static void init(Context context, MTPayProvider payProvider) {
        payProvider.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        provider = payProvider;
        PayBaseConfig.configure(payProvider);
    }

    public static MTPayProvider getInstance() {
        return provider;
    }

    public static MTPayProvider getProvider() {
        return provider;
    }

    public static void setUserLockExceptionHandler(MTPayUserLockExceptionHandler handler) {
        PayBaseConfig.userLockExceptionHandler = handler;
    }
}
