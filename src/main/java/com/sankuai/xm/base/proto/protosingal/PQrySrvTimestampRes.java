/*
 * Reads the server time first and then the client time, both longs. Swapping the two reads would
 * swap the values.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PQrySrvTimestampRes extends ProtoPacketV2 {
	public long serverTime = 0;

	public long clientTime = 0;
	
	@Override
	public final void unmarshall(byte [] data) {
        super.unmarshall(data);		
		serverTime = readLong();
		clientTime = readLong();
	}
}
