// Stands in for the IM SDK's V1 packet: a ProtoHeaderV1 header and the sending device's id.
package com.sankuai.xm.base.proto.protobase;

public class ProtoPacket extends ProtoPacketBase<ProtoHeaderV1> {
    public String deviceId;

    public ProtoPacket() {
        super(new ProtoHeaderV1());
    }
}
