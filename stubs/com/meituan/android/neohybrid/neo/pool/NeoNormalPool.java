// Stands in for NeoHybrid's pool of warm container instances: each waits on the application context until taken or its keep-alive ends.
package com.meituan.android.neohybrid.neo.pool;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.core.NeoCompatDelegateType;
import com.meituan.android.neohybrid.init.HybridSDK;

import java.util.LinkedList;

public final class NeoNormalPool {
    public static final LinkedList<Entry> pool = new LinkedList<>();

    public static final class Entry {
        public final NeoCompat compat;
        public final NeoPoolManager.NeoPoolStartConfig config;
        public final long expiresAt;

        Entry(NeoCompat compat, NeoPoolManager.NeoPoolStartConfig config, long expiresAt) {
            this.compat = compat;
            this.config = config;
            this.expiresAt = expiresAt;
        }
    }

    public static synchronized void start(NeoPoolManager.NeoPoolStartConfig config) {
        Context context = HybridSDK.getContext();
        if (context == null) {
            return;
        }
        // A preload delegate, so the page's activity is swapped in when a fragment takes the instance.
        NeoCompat compat = new NeoCompat(NeoCompatDelegateType.PRELOAD);
        compat.delegate.attachContext(context);
        long expiresAt = config.keepAliveTime > 0 ? SystemClock.elapsedRealtime() + config.keepAliveTime : Long.MAX_VALUE;
        pool.add(new Entry(compat, config, expiresAt));
    }

    /** The oldest instance still alive, taken out of the pool; null when none is. */
    public static synchronized NeoCompat obtain() {
        long now = SystemClock.elapsedRealtime();
        while (!pool.isEmpty()) {
            Entry entry = pool.removeFirst();
            if (entry.expiresAt > now) {
                return entry.compat;
            }
        }
        return null;
    }
}
