// Stands in for the IM SDK's message addition row (extra data the server attaches to a sent message), table "addition".
package com.sankuai.xm.im.message.bean;

public class MsgAddition {
    public long msgId;
    public String additionData;
    public int type;
    public long cts;
    /** The channel of the message the addition belongs to. */
    public short channel;

    public long getMsgId() {
        return msgId;
    }

    public String getAdditionData() {
        return additionData;
    }
}
