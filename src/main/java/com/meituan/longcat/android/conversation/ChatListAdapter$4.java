/*
 * Receives the outcome of a location permission request made for one finished message. A grant
 * regenerates that message on the UI thread. A denial flagged never-ask-again shows the app's own
 * dialog through LocationPermissionDialogHelper. A plain denial sets the message's authority card
 * flag and refreshes its row through the adapter's safeHandler.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.common.manager.location.LocationPermissionDialogHelper;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

class ChatListAdapter$4 extends ChatListAdapter.LocationPermissionHandler implements LocationPermissionManager.PermissionRequestCallback {
    public final ChatListAdapter adapter;
    public final ConversationActivity activity;
    public final UITextMessage message;
    public final int index;

    public ChatListAdapter$4(ChatListAdapter adapter, ConversationActivity activity, UITextMessage message, int index) {
        // The base class keeps its own reference to the adapter for the dialog callback and
        // row-refresh runnable built below.
        super(adapter);
        this.adapter = adapter;
        this.activity = activity;
        this.message = message;
        this.index = index;
    }

    @Override
    public final void onGrantedSuccess(boolean grantedFlag) {
        LogUtil.logWithTag("权限", "消息结尾当场同意，立马重新生成");
        // runOnUiThread runs the regeneration on the main thread whichever thread delivers the
        // grant.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ChatListAdapter$4 outer = ChatListAdapter$4.this;
                outer.activity.regenerateAuthorityMessage(outer.message.getMsgId());
            }
        });
    }

    @Override
    public final void onNotGranted(boolean neverAskAgain) {
        if (neverAskAgain) {
            LogUtil.logWithTag("权限", "系统判定为【不再弹询问框】，要弹自己的业务框");
            LocationPermissionDialogHelper.show(activity, message.getMsgId(),
                    new LocationPermissionCallback(this, message, index));
        } else {
            // Set before the refresh is posted so the rebound row sees the flag; index is the row
            // captured when the message finished printing.
            message.setShowAuthorityCard(true);
            adapter.safeHandler.post(new NotifyItemChangedRunnable(this, index, 0));
            LogUtil.logWithTag("权限", "消息结尾普通未授权，内嵌“去授权”提示");
        }
    }
}
