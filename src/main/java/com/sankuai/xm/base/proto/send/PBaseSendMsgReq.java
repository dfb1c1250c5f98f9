/*
 * Fixes the header to ProtoHeaderV1 and backs every request with a ProtoPacket. The device id
 * lives on that packet rather than in a field of its own.
 */
package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoHeaderV1;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;

public abstract class PBaseSendMsgReq extends PBaseSendMsg<ProtoHeaderV1> {
    public final String getDeviceId() {
        return ((ProtoPacket) super.packet).deviceId;
    }

    public final void setDeviceId(String deviceId) {
        ((ProtoPacket) super.packet).deviceId = deviceId;
    }

    @Override
    public final ProtoPacketBase getPacket() {
        return (ProtoPacket) super.packet;
    }

    {
        // The instance initializer runs before any subclass constructor body, so packet is set
        // before the casts in getDeviceId, setDeviceId and getPacket can run.
        super.packet = new ProtoPacket();
    }

}
