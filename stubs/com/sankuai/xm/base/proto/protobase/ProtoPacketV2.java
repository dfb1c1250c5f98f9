// Stands in for the IM SDK's V2 packet (signalling and v2 sync packets) over the same header layout.
package com.sankuai.xm.base.proto.protobase;

public class ProtoPacketV2 extends ProtoPacketBase<ProtoHeaderV1> {
    public ProtoPacketV2() {
        super(new ProtoHeaderV1());
    }
}
