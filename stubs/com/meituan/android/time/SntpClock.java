// Stand-in for the SNTP clock: no time server is configured here, so the device clock is the network time.
package com.meituan.android.time;

import android.content.Context;

public class SntpClock {
    static volatile long offset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /** Would sync with the maker's time server; there is none here, so the offset stays as it is. */
    public static void syncTime(Context context) {
    }

    public interface InfoListener {
    }
}
