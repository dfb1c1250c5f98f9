// Stand-in for the locate SDK's system-locator reboot settings (served by the maker's config server): fixed defaults.
package com.meituan.android.common.locate.reporter;

import android.content.Context;

public class LocatorConfig {
    private static final LocatorConfig INSTANCE = new LocatorConfig();

    /** 0: fixed interval, 1: interval scaled by the speed factor. */
    public int mode;
    public boolean active = true;
    public long intervalMs = 30000L;
    public long factor = 10000L;
    public long minIntervalMs = 30000L;
    public long altFactor = 20000L;
    public long altMinIntervalMs = 60000L;
    public long rebootTimeoutMs = 60000L;

    public static LocatorConfig getInstance(Context context) {
        return INSTANCE;
    }
}
