// Stands in for the IM SDK's packet wrapper: a request object whose fields travel in the packet it holds.
package com.sankuai.xm.base.proto.protobase;

public abstract class ProtoWrapper<T extends IProtoHeader> {
    public ProtoPacketBase<T> packet;

    public abstract ProtoPacketBase getPacket();

    public byte[] marshall() {
        return getPacket().marshall();
    }

    public void unmarshall(byte[] data) {
        getPacket().unmarshall(data);
    }

    public T header() {
        return packet.header;
    }
}
