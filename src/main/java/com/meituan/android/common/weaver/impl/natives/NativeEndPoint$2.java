/*
 * Forwards window touch callbacks to the end point: clicks and scrolls both call onUserTouch,
 * which can end monitoring, while onDown does nothing.
 */
package com.meituan.android.common.weaver.impl.natives;

class NativeEndPoint$2 implements WindowTouchCallBack {
    public final NativeEndPoint endPoint;

    public NativeEndPoint$2(NativeEndPoint point) {
        endPoint = point;
    }

    @Override
    public final void onDown() {

    }

    @Override
    public final void onClick() {
        endPoint.onUserTouch();
    }

    @Override
    public final void onScroll() {
        endPoint.onUserTouch();
    }
}
