/*
 * Sends a short key type, then a key byte array and an extern byte array, under its own header
 * uri. unmarshall reads the three fields in the same order that marshall writes them.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PExchangeReq extends ProtoPacketV2 {
    public short keyType;
    public byte[] key;
    public byte[] extern;

    @Override
    public final byte[] marshall() {
        header.uri = 0x3007c;
        // The short comes first, and each byte array that follows is written with pushBytes and
        // read back with readBytes.
        pushShort(keyType);
        pushBytes(key);
        pushBytes(extern);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        keyType = readShort();
        key = readBytes();
        extern = readBytes();
    }

    @Override
    public final String toString() {
        return "PExchangeReq={" +
                "keyType=" + keyType +
                ", key=" + key +
                ", extern=" + extern +
                '}';
    }
}
