// Stands in for the pay container's listener told when its web page has rendered.
package com.meituan.android.pay.common.component.container.observable;

public interface OnWebLoadFinished {
    void onWebLoadFinished();
}
