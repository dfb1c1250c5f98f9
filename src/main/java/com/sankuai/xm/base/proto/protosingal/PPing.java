/*
 * Carries a send time and a reply time as two longs. marshall and unmarshall handle them in the
 * same order, so the layout stays symmetric.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacketV2;

public class PPing extends ProtoPacketV2 {
    public long sendTime = 0;
    public long replyTime = 0;

    @Override
	public final byte[] marshall() {
        header.uri = 0x30073;
        pushLong(sendTime);
        pushLong(replyTime);
        return super.marshall();
    }

    @Override
	public final void unmarshall(byte [] data) {
        super.unmarshall(data);
        sendTime = readLong();
        replyTime = readLong();
    }
}
