/*
 * Two static concurrent maps with raw types, plus a Snapshot whose constructor reads the pool map
 * and the current time into locals only.
 */
package com.meituan.longcat.android.conversation;

import java.util.concurrent.ConcurrentHashMap;

public class ViewHolderPoolMonitor {

    public static final ConcurrentHashMap holderPools = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap holderTimestamps = new ConcurrentHashMap<>();

    public static class Snapshot {

        public Snapshot() {
            ConcurrentHashMap pools = holderPools;
            long timestamp = System.currentTimeMillis();
        }
    }
}
