/*
 * Carries an int result code followed by a single byte stored in encrypted. marshall and
 * unmarshall use the same order, and toString prints both fields under lower-case labels.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PExchangeRes extends ProtoPacketV2 {
    public int resCode;
    public byte encrypted;

    @Override
    public final byte[] marshall() {
        header.uri = 0x3007d;
        pushInt(resCode);
        pushByte(encrypted);
        return super.marshall();
    }

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        resCode = readInt();
        encrypted = readByte();
    }

    @Override
    public final String toString() {
        return "PExchangeRes={" +
                "rescode=" + resCode +
                ", isencryed=" + encrypted +
                '}';
    }
}
