/*
 * Runs one second after the newest reply reaches PRINT_DONE or STREAM_DOWN, as the adapter's
 * print-done handling schedules it. When the message asks for location collection and has not been
 * handled yet, it requests permission through the live activity and passes the result to a
 * ChatListAdapter$4 bound to the same message and row.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

class ChatListAdapter$3 implements Runnable {
    public final ChatListAdapter adapter;
    public final UITextMessage message;
    public final int index;

    public ChatListAdapter$3(ChatListAdapter adapter, UITextMessage message, int index) {
        this.adapter = adapter;
        this.message = message;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            // 消息结束后按需申请定位权限，且每条消息只处理一次
            if (message.getCollectLocation() == 1 && !message.isLocationPermissionHandled()) {
                ConversationActivity activity = adapter.activityRef.get();
                // With no live activity nothing is marked, so the message stays eligible if this
                // runnable runs again.
                if (activity != null && !activity.isFinishing()) {
                    // Marked before the request so a second print-done for the same message does
                    // not prompt twice.
                    message.setLocationPermissionHandled(true);
                    LocationPermissionManager.getInstance().requestLocationPermissionForMessage(activity,
                            new ChatListAdapter$4(adapter, activity, message, index));
                }
            }
        } catch (Exception e) {
            // Exceptions stop here instead of escaping the handler that runs this delayed task.
            android.support.v4.media.a_2.y(e,
                    new StringBuilder("handleLocationPermissionAfterMessageDone | exception = "));
        }
    }
}
