/*
 * Sends only the client's long timestamp, under its own header uri.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PQrySrvTimestamp extends ProtoPacketV2 {
	public long clientTime = 0;

	@Override
	public final byte[] marshall() {
		header.uri = 0x30075;
		pushLong(clientTime);
		return super.marshall();
	}
}
