// Stands in for the location core's motion state sampler (motion sensors are a device; no samples are taken here).
package com.sankuai.meituan.location.core.algorithm;

public final class MotionStateAppender {
    private static final MotionStateAppender INSTANCE = new MotionStateAppender();
    public volatile boolean running;

    public static MotionStateAppender getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
