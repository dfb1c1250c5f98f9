/*
 * Lazily creates one shared pool of up to 1024 Yoga nodes, returned to every caller.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import com.facebook.yoga.YogaNode;

public class YogaNodePool {

    private static ClearableSynchronizedPool<YogaNode> sPool = null;
    private static final Object sInitLock = new Object();

    public static ClearableSynchronizedPool<YogaNode> get() {
        // Unlocked fast path; only while the pool is unset does it lock and check again before
        // creating.
        ClearableSynchronizedPool<YogaNode> pool = sPool;
        if (pool != null) {
            return pool;
        }

        synchronized (sInitLock) {
            if (sPool == null) {
                sPool = new ClearableSynchronizedPool<YogaNode>(1024);
            }
            return sPool;
        }
    }
}
