// Stands in for the Metrics SDK's listener of touches dispatched to an activity's window.
package com.meituan.metrics.window.callback;

import android.app.Activity;
import android.view.MotionEvent;

public interface ActivityWindowTouchCallbackInterface {
    void dispatchTouchEvent(Activity activity, MotionEvent event);
}
