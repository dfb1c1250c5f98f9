// Stand-in for the pay SDK's host provider base: the app fills in its values; the context is the one MTPayConfig.init gets.
package com.meituan.android.paycommon.lib.config;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseProvider;

public abstract class MTPayProvider implements PayBaseProvider {
    public Context context;

    public abstract void reportApiMonitor(long timestamp, String command, int tunnel, int code, int requestBytes,
                                          int responseBytes, int responseTime, String ip);

    public abstract void prepare();

    public abstract void readOsVersion();

    public abstract void finishSetup();

    /** The host's app info sent with pay requests (none here). */
    public String getAppInfo() {
        return null;
    }

    /** The host's config parameters sent with cashier router requests (none here). */
    public String getConfigParam() {
        return null;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public Context getAppContext() {
        return context;
    }
}
