/*
 * Pause and resume commands a manager applies to a given view.
 */
package com.meituan.android.mrn.component.realtimeblurview;

public class RealTimeBlurViewCommandHelper {
    public interface BlurViewCommandHandler<T> {
        void pause(T input);

        void resume(T input);
    }
}
