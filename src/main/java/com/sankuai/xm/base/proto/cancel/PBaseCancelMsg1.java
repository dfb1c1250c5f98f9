/*
 * Binds the cancel-message base to the V1 header by creating a ProtoPacket in the constructor and
 * returning it from getPacket.
 */
package com.sankuai.xm.base.proto.cancel;

import com.sankuai.xm.base.proto.protobase.ProtoHeaderV1;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;

public abstract class PBaseCancelMsg1 extends PBaseCancelMsg<ProtoHeaderV1> {

    public PBaseCancelMsg1() {
        packet = new ProtoPacket();
    }

    @Override
    public final ProtoPacketBase getPacket() {
        return (ProtoPacket) packet;
    }
}
