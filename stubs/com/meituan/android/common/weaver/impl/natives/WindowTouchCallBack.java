// Stands in for the page-speed monitor SDK's window touch callback.
package com.meituan.android.common.weaver.impl.natives;

public interface WindowTouchCallBack {
    void onDown();

    void onClick();

    void onScroll();
}
