// Stands in for the IM SDK's session entry: the last message of a conversation and its unread count.
package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;

public class Session {
    public IMMessage message;
    public int unread;
    /** -1 marks a session that was deleted. */
    public int flag;
    /** The last message, unread count and extra under the names the UI kit's session copy reads. */
    public IMMessage lastMessage;
    public int unreadCount;
    public String extra;

    public IMMessage getMessage() {
        return message;
    }

    public String getKey() {
        return message == null ? null : SessionId.from(message).getKey();
    }

    public long getSts() {
        return message == null ? 0 : message.getSts();
    }

    public long getMsgId() {
        return message == null ? 0 : message.getMsgId();
    }

    public int getCategory() {
        return message == null ? 0 : message.getCategory();
    }

    public int getUnRead() {
        return unread;
    }
}
