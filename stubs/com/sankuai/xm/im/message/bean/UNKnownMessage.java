// Stands in for the IM SDK's bean for a message of a type this build does not know (type -1).
package com.sankuai.xm.im.message.bean;

public class UNKnownMessage extends IMMessage {
    public String content = "";

    public UNKnownMessage() {
        setMsgType(-1);
    }
}
