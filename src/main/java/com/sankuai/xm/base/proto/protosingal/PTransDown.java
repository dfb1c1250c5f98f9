/*
 * After the header, skips a long, a byte and another long, then reads the payload bytes and
 * finally the seq long. The skips must stay so that payload and seq line up.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PTransDown extends ProtoPacketV2 {
    public long seq;
    public byte[] payload = null;

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        // 跳过未使用的字段
        readLong();
        readByte();
        readLong();
        payload = readBytes();
        seq = readLong();
    }
}
