package com.sankuai.xm.im.message;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;

import java.util.List;

/**
 * Delivers one received batch to each ReceiveMessageListener with the same list and flag.
 */
class MessageProcessor$6 implements CollectionUtils.EachCallback {
    public final List val$messages;
    public final boolean val$flag;

    public MessageProcessor$6(List messages, boolean flag) {
        this.val$messages = messages;
        this.val$flag = flag;
    }

    @Override
    public final boolean run(Object listener) {
        ((IMClient.ReceiveMessageListener)listener).onReceived(this.val$messages, this.val$flag);
        return false;
    }
}
