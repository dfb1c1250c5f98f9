/*
 * A sync-read request built on a ProtoPacket with a V1 header. Marshall pushes uid, device type,
 * extras, message uuid and the packet's device id, then lets the packet produce the bytes.
 * Unmarshall has the packet parse the bytes and pops the same five values in the same order.
 */
package com.sankuai.xm.base.proto.syncread;

import com.sankuai.xm.base.proto.protobase.ProtoHeaderV1;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;

public class PSyncRead extends PBaseSyncRead<ProtoHeaderV1> {
    /**
     * The packet is created here because getUri, marshall and unmarshall all cast and use it.
     */
    public PSyncRead() {
        this.packet = new ProtoPacket();
    }

    @Override
    public final int getUri() {
        // The uri is read from the packet header, so it is whatever the header currently holds
        // rather than a constant.
        return ((ProtoPacket) this.packet).header.uri;
    }

    @Override
    public final byte[] marshall() {
        ((ProtoPacket) this.packet).pushLong(this.uid);
        ((ProtoPacket) this.packet).pushByte(this.deviceType);
        ((ProtoPacket) this.packet).pushByteArrays(this.extras);
        ((ProtoPacket) this.packet).pushString(this.msgUuid);
        ProtoPacketBase<ProtoHeaderV1> base = this.packet;
        ((ProtoPacket) base).pushString(((ProtoPacket) base).deviceId);
        return ((ProtoPacket) this.packet).marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        ((ProtoPacket) this.packet).unmarshall(data);
        this.uid = ((ProtoPacket) this.packet).popLong();
        this.deviceType = ((ProtoPacket) this.packet).popByte();
        this.extras = ((ProtoPacket) this.packet).popByteArrays();
        this.msgUuid = ((ProtoPacket) this.packet).popString();
        ProtoPacketBase<ProtoHeaderV1> base = this.packet;
        ((ProtoPacket) base).deviceId = ((ProtoPacket) base).popString();
    }

    @Override
    public final ProtoPacketBase getPacket() {
        return (ProtoPacket) this.packet;
    }

    @Override
    public final String toString() {
        // deviceType is widened to int, so a negative byte prints as a negative number.
        return "PSyncRead{uid=" + this.uid + ", deviceType=" + ((int) this.deviceType) + ", deviceId=" + ((ProtoPacket) this.packet).deviceId + '}';
    }
}
