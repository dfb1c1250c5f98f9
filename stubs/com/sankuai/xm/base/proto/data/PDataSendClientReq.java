// Stands in for the IM SDK's data-channel packet a client sends to the maker's IM server.
package com.sankuai.xm.base.proto.data;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PDataSendClientReq extends ProtoPacket {
    public long fromUid;
    public String msgUuid;
    public int sendFlag;
    public int msgType;
    public byte[] content;
    public long cts;
    public long msgId;
    public short channel;
}
