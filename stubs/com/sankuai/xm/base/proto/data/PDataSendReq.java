// Stands in for the IM SDK's data-channel packet pushed by the maker's IM server.
package com.sankuai.xm.base.proto.data;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PDataSendReq extends ProtoPacket {
    public byte[] content;
    public int msgType;
    public long msgId;
    public short channel;
}
