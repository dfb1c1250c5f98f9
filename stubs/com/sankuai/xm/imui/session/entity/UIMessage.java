// Stands in for the IM UI kit's message row: an IM message with its display state.
package com.sankuai.xm.imui.session.entity;

import android.os.Bundle;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;

public class UIMessage<T extends IMMessage> {
    /** The IM message; callers name it rawMsg, rawMessage, body or content. */
    public T rawMsg;
    public T rawMessage;
    public T body;
    public T content;
    public final Bundle extras = new Bundle();
    public MsgAddition msgAddition;
    public String nickName;
    public int progress;
    public int direction;
    public int receiptStatus;
    public int unreadCount;

    public UIMessage(T message) {
        rawMsg = rawMessage = body = content = message;
    }

    public String getUuid() {
        return rawMsg == null ? null : rawMsg.getMsgUuid();
    }
}
