/*
 * Lets a hosted fragment consume key presses before CardScannerActivity's default handling.
 */
package com.meituan.android.edfu.cardscanner;

import android.view.KeyEvent;

public interface OnKeyEventCallback {
    /**
     * 扫描的状态可以在外部拦截back事件，进行其他控制
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
