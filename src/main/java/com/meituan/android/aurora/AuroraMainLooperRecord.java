/*
 * Holds a mutable count, time, key, start time and section, with both longs starting at zero;
 * toString joins all five fields into one labelled line.
 */
package com.meituan.android.aurora;

import androidx.annotation.Keep;

@Keep
class AuroraMainLooperRecord {
    public int count;
    public long time = 0L;
    public String key;
    public long startTime = 0L;
    public int section;

    public AuroraMainLooperRecord() {

    }

    @Override
    public String toString() {
        return "Count = " + count + " Time = " + time + " Key = " + key + " StartTime = " + startTime + " Section = " + section;
    }
}
