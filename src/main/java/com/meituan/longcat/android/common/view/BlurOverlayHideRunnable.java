package com.meituan.longcat.android.common.view;

import android.view.View;

// 浮层的延迟任务：0 隐藏浮层，其他按状态栏偏移
public final class BlurOverlayHideRunnable implements Runnable {
    /**
     * actionType 0 hides the overlay and reports the dismissal. Any other value only calls
     * applyStatusBarOffset.
     */
    public final BlurOverlayView overlayView; // 持有外部类引用
    public final int actionType; // 0/1 表示不同操作

    public BlurOverlayHideRunnable(BlurOverlayView overlayView, int actionType) {
        this.overlayView = overlayView;
        this.actionType = actionType;
    }

    @Override
    public final void run() {
        // 根据操作类型执行相应逻辑
        if (actionType == 0) {
            // 隐藏浮层视图
            overlayView.setVisibility(View.GONE);
            // 通知监听器视图已隐藏
            if (overlayView.actionListener != null) {
                overlayView.actionListener.onOverlayDismiss();
            }
        } else {
            BlurOverlayView.applyStatusBarOffset(overlayView);
        }
    }
}
