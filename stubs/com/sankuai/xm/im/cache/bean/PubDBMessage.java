// Stands in for the IM SDK's stored public-account message row (table pub_msg_info).
package com.sankuai.xm.im.cache.bean;

public class PubDBMessage extends DBMessage {
    public PubDBMessage() {
    }

    public PubDBMessage(int category) {
        setCategory(category);
    }
}
