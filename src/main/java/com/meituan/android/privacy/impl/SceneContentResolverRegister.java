/*
 * Tracks how many content resolvers are currently held, through paired acquire and release calls,
 * and when the last one was released.
 */
package com.meituan.android.privacy.impl;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class SceneContentResolverRegister {

    public static final AtomicInteger resolverCount = new AtomicInteger(0);

    /**
     * -1 until the first release, then SystemClock.elapsedRealtime() at the latest one.
     */
    public static volatile long lastReleaseTime = -1;

    public static void onResolverReleased() {
        resolverCount.getAndDecrement();
        lastReleaseTime = SystemClock.elapsedRealtime();
    }

    public static void onResolverAcquired() {
        resolverCount.getAndIncrement();
    }
}
