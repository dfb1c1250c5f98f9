package com.sankuai.xm.im.message;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Walks every stored message and converts each DBMessage to an IMMessage in the order the query
 * returns them.
 */
class MessageProcessor$13 implements Runnable {
    @Override
    public final void run() {
        List<DBMessage> msgList = DBProxy.getInstance().messageDBProxy.queryAllMessages();
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        List<IMMessage> result = new ArrayList<>();
        Iterator<DBMessage> iterator = msgList.iterator();

        while(iterator.hasNext()) {
            DBMessage dbMessage = iterator.next();
            IMMessage message = MessageUtils.dbMessageToIMMessage(dbMessage);
            if (message instanceof UNKnownMessage) {
                UNKnownMessage unKnownMessage = (UNKnownMessage)message;
                throw null;
            }
            result.add(message);
        }
        throw null;
    }
}
