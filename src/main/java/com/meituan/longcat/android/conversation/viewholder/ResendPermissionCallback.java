/*
 * Permission callback for one message: when location access is granted it asks the conversation
 * activity to regenerate the message by id, and when it is refused it shows the
 * LocationPermissionDialogHelper dialog for that message id.
 */
package com.meituan.longcat.android.conversation.viewholder;

import com.meituan.longcat.android.common.manager.location.LocationPermissionDialogHelper;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

        // 用于接收权限相关结果
        class ResendPermissionCallback implements  LocationPermissionManager.PermissionRequestCallback{
            public final ConversationActivity activity;
            public final UITextMessage message;

            ResendPermissionCallback(ConversationActivity activity, UITextMessage message) {
                this.activity = activity;
                this.message = message;
            }

            @Override
            public void onGrantedSuccess(boolean isThisEffect) {
                // 权限已授予，重新发送消息
                LogUtil.logWithTag("权限","Holder收到了同意，重发消息");
                // Posted through runOnUiThread so the regeneration always runs on the main thread,
                // whichever thread reports the grant.
                activity.runOnUiThread(() -> {
                    activity.regenerateAuthorityMessage(message.getMsgId());
                });
            }

            @Override
            public void onNotGranted(boolean isThisEffect) {
                // 权限被拒绝，走业务引导
                LogUtil.logWithTag("权限","Holder收到了不同意，走业务引导");
                // isThisEffect is not consulted in either path.
                LocationPermissionDialogHelper.show(activity, message.getMsgId(),null);
            }
         }
