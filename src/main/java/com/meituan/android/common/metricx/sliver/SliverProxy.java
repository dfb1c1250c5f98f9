/*
 * Exposes static sampling entry points and shared state, a volatile sampleNow flag and a target
 * thread.
 */
package com.meituan.android.common.metricx.sliver;

import androidx.annotation.Keep;

@Keep
public class SliverProxy {
    public static volatile boolean sampleNow = false;
    public static Thread thread;

    public static void sampleFromOther() {
    }

    public static void sample() {

    }



    public static void sampleInternal(int type) {
    }
}
