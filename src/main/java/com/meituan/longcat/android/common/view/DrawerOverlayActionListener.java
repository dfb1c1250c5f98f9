/*
 * Forwards the overlay's edit and delete actions to the drawer's OnDrawerMenuListener, checking
 * for null at each event so the host may set its listener after the overlay is wired. Dismissal is
 * not forwarded.
 */
package com.meituan.longcat.android.common.view;

import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

class DrawerOverlayActionListener implements BlurOverlayView.OnOverlayActionListener {
    public final DrawerMenuView drawerMenuView;

    public DrawerOverlayActionListener(DrawerMenuView drawerMenuView) {
        this.drawerMenuView = drawerMenuView;
    }

    /**
     * Left empty; dismissal produces no callback to the drawer's host.
     */
    @Override
    public final void onOverlayDismiss() {
    }

    @Override
    public final void onEditClick(SessionTitleModel session) {
        if (this.drawerMenuView.listener != null) {
            this.drawerMenuView.listener.onChatItemEdit(session);
        }
    }

    @Override
    public final void onDeleteClick(SessionTitleModel session) {
        if (this.drawerMenuView.listener != null) {
            this.drawerMenuView.listener.onChatItemDelete(session);
        }
    }
}
