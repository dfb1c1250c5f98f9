/*
 * Holds one server address read from a packet body as an int ip, a short port and a host string,
 * in that order. Equality and hashing use only those three fields, so two addresses that differ
 * only in status are equal. PLvsRes relies on this when it matches reachable addresses against its
 * main list.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PAddr extends ProtoPacket {
    public int ip;
    public short port;
    public String host;

    // 不参与序列化
    public int status = 0;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        PAddr paddr = (PAddr) obj;
        return ip == paddr.ip
                && port == paddr.port
                && (host == paddr.host || (host != null && host.equals(paddr.host)));
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{ip, port, host});
    }

    @Override
    public final void unmarshall(byte [] data) {
        buffer = ByteBuffer.wrap(data);
        ip = readInt();
        port = readShort();
        host = readString();
    }

    @Override
    public final void unmarshallFrom(ByteBuffer buffer) {
        this.buffer = buffer;
        ip = readInt();
        port = readShort();
        host = readString();
    }
}
