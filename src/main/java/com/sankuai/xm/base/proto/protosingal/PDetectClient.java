/*
 * Sends one long timestamp after setting the header uri, and reads it back once the base class has
 * decoded the header.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PDetectClient extends ProtoPacketV2 {
    public long timestamp = 0;

    @Override
	public final byte[] marshall() {
        header.uri = 0x30077;
        pushLong(timestamp);
        return super.marshall();
    }

    @Override
	public final void unmarshall(byte [] data) {
        super.unmarshall(data);
        timestamp = readLong();
    }
}
