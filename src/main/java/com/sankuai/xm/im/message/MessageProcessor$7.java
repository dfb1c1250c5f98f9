package com.sankuai.xm.im.message;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;

/**
 * Tells each SyncMessageListener that sync has ended. The remote sync completion callback posts it
 * once per sync.
 */
class MessageProcessor$7 implements CollectionUtils.EachCallback {
    public MessageProcessor$7() {
    }

    @Override
    public final boolean run(Object listener) {
        ((IMClient.SyncMessageListener)listener).onSyncMessageComplete();
        return false;
    }
}
