/*
 * Handles a tap on one of the overlay's menu items. actionType 0 sends the overlay's current
 * session to onDeleteClick, and any other value sends it to onEditClick. The overlay is dismissed
 * right after the callback.
 */
package com.meituan.longcat.android.common.view;

import android.view.View;

/**
 * 浮层菜单项点击监听器
 * actionType 操作类型：0=删除，其他=编辑
 */
public final class BlurOverlayActionClickListener implements View.OnClickListener {
    public final BlurOverlayView overlayView;
    public final int actionType;

    public BlurOverlayActionClickListener(BlurOverlayView overlayView, int actionType) {
        this.overlayView = overlayView;
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View v) {
        // 根据操作类型执行相应逻辑
        if (actionType == 0) { // 删除操作
            // With no actionListener set, the tap does nothing and the overlay stays open.
            if (overlayView.actionListener != null) {
                overlayView.actionListener.onDeleteClick(overlayView.session);
                overlayView.dismiss();
            }
        } else { // 编辑操作
            if (overlayView.actionListener != null) {
                overlayView.actionListener.onEditClick(overlayView.session);
                overlayView.dismiss();
            }
        }
    }
}
