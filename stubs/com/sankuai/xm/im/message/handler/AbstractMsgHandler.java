// Stands in for the IM SDK's common message checks: a message needs a uuid, a category and a chat.
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.im.message.bean.IMMessage;

public abstract class AbstractMsgHandler implements IMsgHandler {
    @Override
    public int prepare(IMMessage message) {
        if (message == null || message.getMsgUuid() == null) {
            return 10100;
        }
        if (message.getCategory() <= 0 || message.getChatId() <= 0) {
            return 10002;
        }
        return 0;
    }
}
