/*
 * Turns plain view clicks into the argument-free onClick of a listener held by the TitleBar. The
 * field is read at click time, so a listener set after construction is still used, and when it is
 * unset the tap does nothing.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;

public final class TitleBarClickListener implements View.OnClickListener {
    // 0 forwards to the left icon listener, anything else to the right one
    public final int type;
    public final TitleBar titleBar;

    public TitleBarClickListener(TitleBar titleBar, int type) {
        this.type = type;
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                if (this.titleBar.leftClickListener != null) {
                    this.titleBar.leftClickListener.onClick();
                }
                return;
            default:
                if (this.titleBar.rightClickListener != null) {
                    this.titleBar.rightClickListener.onClick();
                }
                return;
        }
    }
}
