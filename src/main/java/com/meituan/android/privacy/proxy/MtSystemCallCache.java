/*
 * Keeps timestamped system-call results in a concurrent map keyed by string, and answers whether a
 * key's entry is older than a timeout or when it was stored. Timestamps are compared with
 * SystemClock.elapsedRealtime, so they must be in that clock's milliseconds.
 */
package com.meituan.android.privacy.proxy;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

public class MtSystemCallCache {
    public static volatile MtSystemCallCache instance;
    public ConcurrentHashMap cache = new ConcurrentHashMap<String,MtSystemCallCache.SystemCallResult>();
    public final boolean isExpired(String mKey, final long timeOutSeconds) {
        SystemCallResult s =(SystemCallResult)cache.get(mKey);
        // A missing key also counts as expired. For example, with timeOutSeconds 30, timestamp
        // 10000 and now 45000, the age is 35000 ms, which is more than 30000, so the entry has
        // expired.
        if (s == null ||SystemClock.elapsedRealtime() - s.timestamp > timeOutSeconds * 1000L){//过期
            return true;
        }
        return false;
    }

    public final long getTimestamp(String mKey) {
        SystemCallResult s =(SystemCallResult)cache.get(mKey);
        if (s !=null)
        return s.timestamp;
        // -1 signals that no entry exists for the key.
        return -1;
    }

    public static  class SystemCallResult {
        public Object value;
        public long timestamp;
        public SystemCallResult(){}
        public SystemCallResult(Object value, long timestamp)
        {
            this.value = value;
            this.timestamp = timestamp;
        }
    }
}
