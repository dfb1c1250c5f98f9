// Stand-in for the SNTP-corrected clock: the time servers are outside, so no offset is learned and the device clock is the time.
package com.meituan.android.time;

import android.content.Context;

public final class SntpClock {
    /** Told what a time sync found. */
    public interface InfoListener {
    }

    /** Milliseconds to add to the device clock; stays 0 with no time server to ask. */
    private static volatile long offset;

    private SntpClock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /** Would ask a time server for the offset; none is reachable here, so the offset stays as it is. */
    public static void syncTime(Context context) {
    }
}
