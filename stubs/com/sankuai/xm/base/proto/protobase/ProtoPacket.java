// Stands in for the IM SDK's V1 packet: a ProtoHeaderV1 header ahead of the body.
package com.sankuai.xm.base.proto.protobase;

public class ProtoPacket extends ProtoPacketBase<ProtoHeaderV1> {
    public ProtoPacket() {
        super(new ProtoHeaderV1());
    }
}
