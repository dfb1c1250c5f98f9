/*
 * Hides the conversation activity's dim mask when a popup window closes. Both type values run the
 * same check, so the result does not depend on type.
 */
package com.meituan.longcat.android.conversation;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 合并弹出窗口关闭监听器，用于 ConversationActivity（type 0 与 type 1 均隐藏遮罩）
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final int type;
    public final ConversationActivity activity;

    public PopupDismissListener(ConversationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        switch (type) {
            case 0:
                // A missing mask, or one that is not visible, is left untouched.
                if (activity.maskLayout != null && activity.maskLayout.getVisibility() == View.VISIBLE) {
                    activity.maskLayout.setVisibility(View.GONE);
                }
                break;
            default:
                if (activity.maskLayout != null && activity.maskLayout.getVisibility() == View.VISIBLE) {
                    activity.maskLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
