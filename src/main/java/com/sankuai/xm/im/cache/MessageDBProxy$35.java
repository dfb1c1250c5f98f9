package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.message.bean.Message;

class MessageDBProxy$35 implements Runnable {
    public final int category;
    public final String msgUuid;
    public final MessageDBProxy proxy;
    public final ResultValue result;

    public MessageDBProxy$35(final MessageDBProxy proxy, final int category, final String msgUuid, final ResultValue result) {
        this.proxy = proxy;
        this.category = category;
        this.msgUuid = msgUuid;
        this.result = result;
    }

    @Override
    public final void run() {
        Message message = null;
        // Categories 1 and 9 use PersonalDBMessage, 2 GroupDBMessage, and 3, 10 and 11
        // PubDBMessage. Any other category deletes nothing and leaves result.value unset.
        switch (this.category) {
            case 1:
            case 9: {
                message = new PersonalDBMessage(this.category);
                break;
            }
            case 2: {
                message = new GroupDBMessage();
                break;
            }
            case 3:
            case 10:
            case 11: {
                message = new PubDBMessage(this.category);
                break;
            }
        }
        if (message != null) {
            // Only uuid and category are set on the bean handed to delete. result.value holds what
            // delete returns.
            message.setMsgUuid(this.msgUuid);
            message.setCategory(this.category);
            this.result.value = TinyORM.getInstance().delete(this.proxy.dbProxy.getDatabase(), message);
        }
    }
}
