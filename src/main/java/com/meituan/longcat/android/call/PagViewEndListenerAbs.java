/*
 * Adapter for PAGView.PAGViewListener: start, repeat, update and cancel are final no-ops, so
 * subclasses can override only onAnimationEnd.
 */
package com.meituan.longcat.android.call;

import org.libpag.PAGView;

public abstract class PagViewEndListenerAbs implements PAGView.PAGViewListener {


    /**
     * 动画结束回调
     */
    @Override
    public void onAnimationEnd(PAGView view) {

    }

    /**
     * 以下回调为空实现
     */
    @Override
    public final void onAnimationCancel(PAGView view) {}

    @Override
    public final void onAnimationRepeat(PAGView view) {}

    @Override
    public final void onAnimationStart(PAGView view) {}

    @Override
    public final void onAnimationUpdate(PAGView pagView) {}
}
