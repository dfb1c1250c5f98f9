/*
 * Decodes a long uid and a short reason. A short that sits between them is read and dropped.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PKickoff extends ProtoPacketV2 {
    public long uid = 0;
    public short reason = 0;

    @Override
	public final void unmarshall(byte [] data) {
        super.unmarshall(data);
        uid = readLong();
        readShort(); // 跳过未使用的字段
        reason = readShort();
    }
}
