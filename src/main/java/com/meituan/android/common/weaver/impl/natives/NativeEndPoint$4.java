/*
 * Draw listener that batches drawing into one grid inspection per window. A draw sets
 * drawScheduled and posts delayedCheck about 100 ms later. Later draws are ignored until
 * recordInspect clears the flag.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.view.View;
import android.view.ViewTreeObserver;

class NativeEndPoint$4 implements ViewTreeObserver.OnDrawListener {
    public final NativeEndPoint endPoint;

    /**
     * Callback method to be invoked when the view tree is about to be drawn.
     */
    @Override
    public final void onDraw() {
        // When CLS detection is on and the page is already loaded, layout events drive checkTask,
        // so draws stop scheduling inspections.
        if (endPoint.isFFPEnabled(endPoint.pathHelper) && endPoint.loadedTime != 0) {
            return;
        }
        if (endPoint.drawScheduled) {
            return;
        }
        // Set before posting, so a burst of frames within the 100 ms delay produces a single
        // inspection.
        endPoint.drawScheduled = true;
        View pageView = endPoint.pageView;
        if (pageView != null) {
            CostMsCounter.WrapperRunnable delayedCheck = endPoint.delayedCheck;
            // Attaching the end point's counter lets the posted check be timed along with the
            // other measured work.
            delayedCheck.counter = endPoint.costCounter;
            pageView.postDelayed(delayedCheck, 100L);
        }
    }

    public NativeEndPoint$4(NativeEndPoint point) {
        endPoint = point;
    }
}
