/*
 * Holds a client timestamp and a server timestamp as two longs, client first. marshall and
 * unmarshall must keep that order, or the two values swap.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PDetectClientAck extends ProtoPacketV2 {
    public long clientTimestamp = 0;

    public long serverTimestamp = 0;

    @Override
	public final byte[] marshall() {
        header.uri = 0x30078;
        pushLong(clientTimestamp);
        pushLong(serverTimestamp);
        return super.marshall();
    }

    @Override
	public final void unmarshall(byte [] data) {
        super.unmarshall(data);
        clientTimestamp = readLong();
        serverTimestamp = readLong();
    }
}
