// Stand-in for kitefly's rate-limited exception reporter: records at most maxCount exceptions per interval through Babel's local journal.
package com.meituan.android.common.kitefly;

import android.util.Log;

import com.meituan.android.common.babel.Babel;

import java.util.HashMap;
import java.util.Map;

public class CatchException {
    public final String name;
    public final int maxCount;
    public final long interval;
    long windowStart;
    int count;

    public CatchException(String name, int maxCount, long interval) {
        this.name = name;
        this.maxCount = maxCount;
        this.interval = interval;
    }

    public void reportException(Throwable throwable, Map<String, String> extra) {
        if (throwable == null) {
            return;
        }
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (now - windowStart >= interval) {
                windowStart = now;
                count = 0;
            }
            if (count >= maxCount) {
                return;
            }
            count++;
        }
        Map<String, Object> option = new HashMap<>();
        if (extra != null) {
            option.putAll(extra);
        }
        option.put("exception", Log.getStackTraceString(throwable));
        Babel.a(new com.meituan.android.common.kitefly.Log.Builder(throwable.toString())
                .tag(name).optional(option).generalChannelStatus(true).build());
    }
}
