// Stands in for the pay router's part that is told when its page's window gains or loses focus.
package com.meituan.android.payrouter.remake.base;

public interface OnWindowFocusChanged {
    void onWindowFocusChanged(boolean hasFocus);
}
