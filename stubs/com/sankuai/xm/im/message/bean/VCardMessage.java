// Stands in for the IM SDK's contact card message bean (type 10).
package com.sankuai.xm.im.message.bean;

public class VCardMessage extends IMMessage {
    public String name = "";
    public String contact = "";

    public VCardMessage() {
        setMsgType(10);
    }
}
