package com.sankuai.xm.im.message;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;

/**
 * Tells each SyncMessageListener that sync has started, passing the captured start flag unchanged.
 */
class MessageProcessor$8 implements CollectionUtils.EachCallback {
    public final boolean val$start;

    public MessageProcessor$8(boolean start) {
        this.val$start = start;
    }

    @Override
    public final boolean run(Object listener) {
        ((IMClient.SyncMessageListener)listener).onSyncMessageStart(this.val$start);
        return false;
    }
}
