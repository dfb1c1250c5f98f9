// Stands in for the pay router's part that is told when its router ends.
package com.meituan.android.payrouter.remake.base;

public interface OnDestroy {
    void onDestroy();
}
