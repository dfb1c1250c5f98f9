// Stand-in for the pay SDK's setup: keeps the app's provider and user-lock handler for the payment SDKs (no payment server: payment answers unpaid).
package com.meituan.android.paycommon.lib.config;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseConfig;

public final class MTPayConfig {
    private static volatile MTPayProvider provider;
    /** Whether certificate (CFCA) signing may run: the certificate SDK is not here, so never. */
    public static boolean cfcaEnabled;
    /** Whether the certificate SDK's native library is loaded: never here. */
    public static boolean hkeSoLoaded;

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

    /** Tells the pay SDK a module was used (nothing here keeps it). */
    public static void registerModule(String name) {
    }

    public static void setUserLockExceptionHandler(MTPayUserLockExceptionHandler handler) {
        PayBaseConfig.userLockExceptionHandler = handler;
    }
}
