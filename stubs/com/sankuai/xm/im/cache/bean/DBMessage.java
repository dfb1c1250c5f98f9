// Stands in for the IM SDK's stored message row: the message's routing fields plus its body as JSON.
package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.im.message.bean.Message;

public class DBMessage extends Message {
    /** The type-specific fields of the message, as JSON. */
    public String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
