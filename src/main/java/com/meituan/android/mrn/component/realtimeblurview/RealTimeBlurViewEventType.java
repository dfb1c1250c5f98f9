/*
 * Blur-view event types; the constructor gives every constant the JS name onBlurReady.
 */
package com.meituan.android.mrn.component.realtimeblurview;

public enum RealTimeBlurViewEventType {
    BLUR_READY;
    public final String eventName;

    RealTimeBlurViewEventType() {
        this.eventName = "onBlurReady";
    }
}
