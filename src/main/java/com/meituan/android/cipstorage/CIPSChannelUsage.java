/*
 * Holds per-channel storage usage counters (user, normal and extra sizes, user and normal counts,
 * and a kv count) and prints them in a short labelled form.
 */
package com.meituan.android.cipstorage;

public final class CIPSChannelUsage {
    public long userSize;
    public long userCount;

    public long normalSize;
    public long normalCount;

    public long extraSize;
    public long kvCount;

    @Override
    public final String toString() {
        // Yields text like "us: 10 uc: 2 ns: 0 nc: 0 es: 0 kv: 5".
        return "us: " +
                userSize +
                " uc: " +
                userCount +
                " ns: " +
                normalSize +
                " nc: " +
                normalCount +
                " es: " +
                extraSize +
                " kv: " +
                kvCount;
    }
}
