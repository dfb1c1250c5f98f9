package com.sankuai.xm.im.message;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;

import java.util.List;

/**
 * Forwards one list of cancel messages to each CancelMessageListener. Every listener receives the
 * same list instance.
 */
class MessageProcessor$10 implements CollectionUtils.EachCallback {
    public final List val$list;

    public MessageProcessor$10(List list) {
        this.val$list = list;
    }

    @Override
    public final boolean run(Object listener) {
        ((IMClient.CancelMessageListener) listener).onReceived(this.val$list);
        return false;
    }
}
