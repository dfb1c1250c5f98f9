/*
 * When run, looks up one stored message by category and uuid and passes it to the callback as an
 * IMMessage. A missing row is delivered as onSuccess(null), not as a failure, so callers must
 * treat null as not found.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.utils.MessageUtils;

class MessageProcessor$22 implements Runnable {
    public final Callback val$callback;
    public final int val$category;
    public final String val$msgUuid;

    public MessageProcessor$22(int category, String msgUuid, Callback callback) {
        this.val$category = category;
        this.val$msgUuid = msgUuid;
        this.val$callback = callback;
    }

    @Override
    public final void run() {
        DBMessage dbMessage = DBProxy.getInstance().messageDBProxy.getMessageByUuid(this.val$category, this.val$msgUuid);
        this.val$callback.onSuccess(dbMessage == null ? null : MessageUtils.dbMessageToIMMessage(dbMessage));
    }
}
