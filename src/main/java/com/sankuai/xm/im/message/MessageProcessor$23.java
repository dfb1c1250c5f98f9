/*
 * When run, fetches one stored message by category and numeric message id and converts the row to
 * an IMMessage. If there is no match, onSuccess(null) is called, and onFailure is never called
 * here.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.utils.MessageUtils;

class MessageProcessor$23 implements Runnable {
    public final Callback val$callback;
    public final int val$category;
    public final long val$msgId;

    public MessageProcessor$23(int category, long msgId, Callback callback) {
        this.val$category = category;
        this.val$msgId = msgId;
        this.val$callback = callback;
    }

    @Override
    public final void run() {
        DBMessage dbMessage = DBProxy.getInstance().messageDBProxy.getMessageById(this.val$category, this.val$msgId);
        this.val$callback.onSuccess(dbMessage == null ? null : MessageUtils.dbMessageToIMMessage(dbMessage));
    }
}
