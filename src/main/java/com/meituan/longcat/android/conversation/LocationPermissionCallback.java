/*
 * Reacts to the user cancelling the location permission dialog by flagging the message to show an
 * inline authority card and posting a row refresh for its position.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.common.manager.location.LocationPermissionDialogHelper;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.utils.LogUtil;

import java.util.Objects;

public final class LocationPermissionCallback implements LocationPermissionDialogHelper.ActionCallback {
    public final ChatListAdapter.LocationPermissionHandler handler;
    public final UITextMessage message;
    /**
     * Captured when the callback is made, so it must still point at the message when cancel fires,
     * or a different row is refreshed.
     */
    public final int position;

    public LocationPermissionCallback(ChatListAdapter.LocationPermissionHandler handler, UITextMessage message, int position) {
        this.handler = handler;
        this.message = message;
        this.position = position;
    }

    @Override // com.meituan.longcat.android.common.manager.location.LocationPermissionDialogHelper.ActionCallback
    public final void onCancel() {
        Objects.requireNonNull(this.handler);
        this.message.setShowAuthorityCard(true);
        // The refresh is posted through the adapter's safeHandler rather than run inline, so it
        // happens after this callback returns.
        this.handler.adapter.safeHandler.post(new NotifyItemChangedRunnable(this.handler, this.position, 1));
        LogUtil.logWithTag("权限", "选择取消去授权，内嵌“去授权”提示");
    }
}
