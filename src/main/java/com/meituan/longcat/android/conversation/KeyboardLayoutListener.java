/*
 * Watches every global layout of the activity's root view and clears focus from the input panel's
 * edit field whenever the soft keyboard appears hidden.
 */
package com.meituan.longcat.android.conversation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘布局监听器，用于实现键盘收起后的失焦动作
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ConversationActivity activity;
    public final View rootView;

    public KeyboardLayoutListener(ConversationActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public final void onGlobalLayout() {
        ConversationActivity activity = this.activity;
        View rootView = this.rootView;

        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = rootView.getRootView().getHeight();
        int keypadHeight = rootHeight - rect.bottom;
        // The keyboard counts as shown when it covers more than 15% of the root height: with a
        // 2000 px root, a bottom of 1200 gives 800 > 300, while a bottom of 1950 gives 50 and
        // clears focus.
        boolean isKeyboardVisible = keypadHeight > rootHeight * 0.15;

        if (!isKeyboardVisible) {
            activity.inputPanelView.clearEditViewFocus();
        }
    }
}
