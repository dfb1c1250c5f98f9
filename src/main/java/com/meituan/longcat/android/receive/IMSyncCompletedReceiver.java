/*
 * Pulls conversation history when a broadcast reports that sync has finished, by reading the short
 * "status" extra. Only a status of 1 with an active conversation presenter leads to a pullHistory
 * call. That call is skipped while LocationPermissionManager.authorityMsgId is above -1. Any
 * exception is caught and passed to a_2.y with a message prefix, so onReceive never throws.
 */
package com.meituan.longcat.android.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.a_2;

import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.IConversationPresenter;
import com.meituan.longcat.android.utils.LogUtil;

public class IMSyncCompletedReceiver extends BroadcastReceiver {

    private static final String TAG = "IMSyncCompletedReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // -100 is the fallback when the extra is absent, so a missing status never equals 1
            // and the broadcast does nothing.
            short status = intent.getShortExtra("status", (short) -100);
            if (status == 1) {
                // 同步结束
                IConversationPresenter conversationPresenter = ConversationActivity.getActivePresenter();
                // With no active presenter the broadcast is ignored. The cast below assumes the
                // active presenter is a ConversationPresenter.
                if (conversationPresenter != null) {
                    // -1 or below means nothing is pending. Any id of 0 or more skips the pull,
                    // and the log line records why.
                    if (LocationPermissionManager.authorityMsgId > -1L) {
                        LogUtil.logWithTag(TAG, "IMSyncCompletedReceiver | skip pullHistory due to pending authorityMsg");
                        return;
                    }
                    ((ConversationPresenter) conversationPresenter).pullHistory("收到广播");
                }
            }
        } catch (Exception e) {
            a_2.y(e, new StringBuilder("IMSyncCompletedReceiver | onReceive | exception = "));
        }
    }
}
