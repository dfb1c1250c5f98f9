package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.common.manager.location.LocationPermissionDialogHelper;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

import java.util.Objects;

public final class LocationPermissionCallback implements LocationPermissionDialogHelper.ActionCallback {
    public final ChatListAdapter.LocationPermissionHandler handler;
    public final UITextMessage message;
    public final int position;

    public LocationPermissionCallback(ChatListAdapter.LocationPermissionHandler handler, UITextMessage uITextMessage, int i) {
        this.handler = handler;
        this.message = uITextMessage;
        this.position = i;
    }

    @Override // com.meituan.longcat.android.common.manager.location.LocationPermissionDialogHelper.ActionCallback
    public final void onCancel() {
        ChatListAdapter.LocationPermissionHandler handler = this.handler;
        UITextMessage uITextMessage = this.message;
        int i = this.position;
        Objects.requireNonNull(handler);
        uITextMessage.setShowAuthorityCard(true);
        // Type 1 selects the default branch, which refreshes this single row.
        handler.adapter.safeHandler.post(new NotifyItemChangedRunnable(handler, i, 1));
        LogUtil.logWithTag("权限", "选择取消去授权，内嵌“去授权”提示");
    }
}
