/*
 * A Runnable that carries a target, two arguments and an index, and whose run() casts them
 * according to type to do one of four actions: deliver a NeoBridge success result, refresh a chat
 * message row, scroll a list to a position, or show a toast. Instances are built where work has to
 * run later or on another thread; NeoBridge.notifySuccess, for example, posts a type-0 instance to
 * the main thread.
 */
package com.meituan.android.neohybrid.protocol.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meituan.longcat.android.conversation.ChatListAdapter;
import com.meituan.longcat.android.conversation.controller.ScrollController;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.ToastUtils;

/**
 * 按type分发执行的任务
 */
public final class BridgeRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final int index;

    public BridgeRunnable(Object target, int index, Object arg1, Object arg2, int type) {
        this.type = type;
        this.target = target;
        this.index = index;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Fills the same fields as the other constructor, but takes the index after the two arguments
     * instead of before them, so callers must pick the overload that matches their argument order.
     */
    public BridgeRunnable(Object target, Object arg1, Object arg2, int index, int type) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (type) {
            // Type 0: target must be a NeoBridge, index is the status code, and arg1 and arg2 are
            // the message and data.
            case 0: {
                ((NeoBridge) (target)).notifySuccess(index, (String) arg1, (JsonObject) arg2);
                break;
            }
            // Type 1: arg1 is the message and arg2 is its new type; removing and reinserting the
            // row at index makes the adapter rebind it, and then the list scrolls smoothly to the
            // bottom.
            case 1: {
                ChatListAdapter adapter = (ChatListAdapter) target;
                UITextMessage message = (UITextMessage) arg1;
                message.setType((UIMessageTypeEnum) arg2);
                adapter.notifyItemRemoved(index);
                adapter.notifyItemInserted(index);
                adapter.scrollController.scrollToBottomSmooth();
                break;
            }
            case 2: {
                ScrollController controller = (ScrollController) target;
                ScrollController.ScrollType scrollType = (ScrollController.ScrollType) arg1;
                View recyclerView = (RecyclerView) arg2;
                // Scrolls at once only when the layout manager already has a view at index;
                // otherwise a retry is posted on the RecyclerView after 100 ms.
                if (controller.layoutManager.findViewByPosition(index) != null) {
                    controller.scrollToPositionNow(index);
                } else {
                    // 目标位置尚未布局，延迟重试
                    recyclerView.postDelayed(new androidx.profileinstaller.a_2(controller, index, scrollType, 2), 100L);
                }
                break;
            }
            // Every type other than 0, 1 and 2 shows a toast, with target as the Context, arg1 as
            // the text, arg2 as a Drawable and index as the last argument.
            default: {
                ToastUtils.showToast((Context) target, (String) arg1, (Drawable) arg2, index);
            }
        }
    }

}
