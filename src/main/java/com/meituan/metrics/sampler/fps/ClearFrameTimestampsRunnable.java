/*
 * Task that empties a ScrollHitchEvent's frame timestamps, then clears its pendingClear flag to
 * mark the clear done.
 */
package com.meituan.metrics.sampler.fps;

class ClearFrameTimestampsRunnable implements Runnable {

    public final ScrollHitchEvent event;

    @Override
    public final void run() {
        event.frameTimestamps.clear();
        event.pendingClear = false;
    }

    public ClearFrameTimestampsRunnable(ScrollHitchEvent event) {
        this.event = event;
    }
}
