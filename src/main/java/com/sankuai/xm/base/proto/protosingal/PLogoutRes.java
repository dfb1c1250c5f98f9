/*
 * Reads the uid as a long after the header, then consumes one trailing short.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PLogoutRes extends ProtoPacketV2 {
	public long uid;

	@Override
	public final void unmarshall(byte [] data) {
        super.unmarshall(data);
		uid = readLong();
		readShort(); // 跳过未使用的字段
	}
}
