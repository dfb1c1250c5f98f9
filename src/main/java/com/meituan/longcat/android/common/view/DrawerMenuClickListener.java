/*
 * Routes a drawer menu button tap to the DrawerMenuView's listener. actionType 0 calls
 * onCreateNewChatClick and every other value calls onSettingClick; with no listener set, the tap
 * is ignored.
 */
package com.meituan.longcat.android.common.view;

import android.view.View;

// 抽屉菜单按钮点击监听
public final class DrawerMenuClickListener implements View.OnClickListener {
    public final DrawerMenuView drawerMenuView;
    public final int actionType; // 0: 新建会话, 其他: 设置

    public DrawerMenuClickListener(DrawerMenuView drawerMenuView, int actionType) {
        this.drawerMenuView = drawerMenuView;
        this.actionType = actionType;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0:
                if (drawerMenuView.listener != null) {
                    drawerMenuView.listener.onCreateNewChatClick();
                }
                break;
            // Any value other than 0, not just 1, opens settings.
            default:
                if (drawerMenuView.listener != null) {
                    drawerMenuView.listener.onSettingClick();
                }
                break;
        }
    }
}
