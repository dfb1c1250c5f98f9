// Stands in for the legacy locate SDK's provider logger: lines go to the local log.
package com.meituan.android.common.locate.provider;

import com.meituan.android.common.locate.util.LogUtils;

public final class ProviderLogger {
    private ProviderLogger() {
    }

    public static void log(String title, String detail) {
        LogUtils.log(title + ": " + detail);
    }
}
