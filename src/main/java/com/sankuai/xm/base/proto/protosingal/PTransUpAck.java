/*
 * Keeps no fields. The base class decodes the header, and the single int in the body is consumed.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PTransUpAck extends ProtoPacketV2 {
	@Override
	public final void unmarshall(byte [] data) {
        super.unmarshall(data);		
		readInt(); // 跳过未使用的结果码
	}
}
