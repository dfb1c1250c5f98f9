/*
 * Map-triggered check, reused and reposted by onMapLoaded. It runs checkTask only while the page
 * is not yet loaded and monitoring has not finished.
 */
package com.meituan.android.common.weaver.impl.natives;

class NativeEndPoint$8 implements Runnable {
    public final NativeEndPoint endPoint;

    @Override
    public final void run() {
        if (endPoint.loadedTime <= 0 && !endPoint.finished) {
            endPoint.costCounter.runAndMeasure(endPoint.checkTask);
        }
    }

    public NativeEndPoint$8(NativeEndPoint point) {
        endPoint = point;
    }
}
