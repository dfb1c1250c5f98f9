// Stands in for the pay base's downgrade switchboard (paybase.downgrading.DowngradingService): the online/test
// environment flag and the provider it was set up with; downgrade rules come from the pay server (none here).
package com.meituan.android.paybase.downgrading;

public final class DowngradingService {
    public static volatile boolean isOnline = true;
    private static final DowngradingService INSTANCE = new DowngradingService();
    public Object provider;

    public static DowngradingService getInstance() {
        return INSTANCE;
    }

    public void init(Object provider) {
        this.provider = provider;
    }
}
