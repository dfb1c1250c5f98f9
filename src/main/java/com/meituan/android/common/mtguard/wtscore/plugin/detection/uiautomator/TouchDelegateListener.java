/*
 * Wraps a view's earlier touch listener. Each non-null touch event first goes to native bridge
 * command 12, whose integer result is only logged together with the call's duration. The event
 * then reaches the wrapped listener, and a failing check is logged without stopping delivery.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.detection.uiautomator;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.common.mtguard.ShellBridge;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

public final class TouchDelegateListener implements View.OnTouchListener {
    /**
     * May stay null when the view had no listener, in which case every touch reports as unhandled.
     */
    public View.OnTouchListener delegate;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (view != null && motionEvent != null) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                Object[] main3 = ShellBridge.main3(12, new Object[]{motionEvent});
                // A null bridge result is logged as 0.
                int intValue = main3 == null ? 0 : ((Integer) main3[0]).intValue();
                long currentTimeMillis2 = System.currentTimeMillis();
                MTGuardLog.setLogan("检测结果：" + intValue + " use: " + (currentTimeMillis2 - currentTimeMillis) + " ms");
            } catch (Throwable th) {
                MTGuardLog.setErrorLogan(th);
            }
        }
        // Returning false when there is no delegate lets the view's own touch handling run as
        // before.
        return this.delegate != null && this.delegate.onTouch(view, motionEvent);
    }
}
