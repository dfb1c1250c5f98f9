/*
 * Keeps only the long uid from its body, then reads two shorts so that the buffer moves past them.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PKickoffWithSameDeviceId extends ProtoPacketV2 {
    public long uid = 0;

    @Override
	public final void unmarshall(byte [] data) {
		super.unmarshall(data);
        uid = readLong();
        // 跳过未使用的字段
        readShort();
        readShort();
	}
}
