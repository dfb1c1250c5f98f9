/*
 * Reply fields shared by the send-message responses; each subclass's unmarshall fills them in its
 * own wire order.
 */
package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PBaseSendMsgRes extends ProtoPacket {
    public long msgId;
    public long cts;
    public int rescode;
    public byte deviceType;
    public long sessionSeqId;
    public String msgUuid;
}
