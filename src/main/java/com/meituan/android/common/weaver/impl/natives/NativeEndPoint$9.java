/*
 * Runs checkTask under the cost counter; posted to the UI thread by onMapLoaded and onViewRender.
 */
package com.meituan.android.common.weaver.impl.natives;

class NativeEndPoint$9 implements Runnable {
    public final NativeEndPoint endPoint;

    @Override
    public final void run() {
        endPoint.costCounter.runAndMeasure(endPoint.checkTask);
    }

    public NativeEndPoint$9(NativeEndPoint point, String source) {
        endPoint = point;
    }
}
