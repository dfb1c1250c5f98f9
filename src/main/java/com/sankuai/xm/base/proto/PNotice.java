/*
 * Decodes a notice: after the base packet reads its part, target uid, type, text, timestamp and
 * channel are popped in that order, and toString adds the header uri.
 */
package com.sankuai.xm.base.proto;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PNotice extends ProtoPacket {
    public long toUid;
    public int type;
    public String data;
    public long cts;
    public short channel;

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        toUid = popLong();
        type = popInt();
        // this. is needed because the byte-array parameter named data shadows the String field.
        this.data = popString();
        cts = popLong();
        channel = popShort();
    }

    @Override
    public final String toString() {
        return "PNotice{" +
                "uri='" + header.uri + '\'' +
                "toUid=" + toUid +
                ", type=" + type +
                ", data='" + data + '\'' +
                ", cts=" + cts +
                ", channel=" + channel +
                '}';
    }
}
