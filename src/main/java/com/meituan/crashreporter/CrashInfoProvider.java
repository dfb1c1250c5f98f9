package com.meituan.crashreporter;

import java.util.Map;

public interface CrashInfoProvider {

    /**
     * Get crash info.
     * @param exception exception
     * @param crashProcess whether crash process
     * @return Crash info
     */
    Map<String, Object> getCrashInfo(String exception, boolean crashProcess);

}
