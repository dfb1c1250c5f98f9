/*
 * Hook told whether the window has gained or lost focus.
 */
package com.meituan.android.pay.base.define.lifecycle;

public interface OnWindowFocusChanged {
    void onWindowFocusChanged(boolean hasFocus);
}
