// Stands in for the IM SDK's stored one-to-one message row (table msg_info).
package com.sankuai.xm.im.cache.bean;

public class PersonalDBMessage extends DBMessage {
    public PersonalDBMessage() {
    }

    public PersonalDBMessage(int category) {
        setCategory(category);
    }
}
