package com.meituan.android.common.weaver.impl.natives;

import android.view.ViewTreeObserver;

class NativeEndPoint$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NativeEndPoint endPoint;

    /**
     * Callback method to be invoked when the global layout state or the visibility of views
     * within the view tree changes
     */
    @Override
    public final void onGlobalLayout() {
        // Each global layout runs a measured check until monitoring has finished.
        if (endPoint.finished) {
            return;
        }
        endPoint.costCounter.runAndMeasure(endPoint.checkTask);
    }

    public NativeEndPoint$3(NativeEndPoint point) {
        endPoint = point;
    }
}
