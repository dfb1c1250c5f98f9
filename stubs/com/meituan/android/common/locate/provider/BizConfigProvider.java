// Stands in for the legacy locate SDK's business settings holder.
package com.meituan.android.common.locate.provider;

public final class BizConfigProvider {
    private static final BizConfigProvider INSTANCE = new BizConfigProvider();

    public static BizConfigProvider getInstance() {
        return INSTANCE;
    }
}
