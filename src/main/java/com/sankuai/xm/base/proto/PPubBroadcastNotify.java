/*
 * Decodes a broadcast notification: after the base packet's own part, sender uid, target app id,
 * message id and delta are popped in the order written, and toString lists the same four fields.
 */
package com.sankuai.xm.base.proto;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * 通知有新的消息
 */

public class PPubBroadcastNotify extends ProtoPacket {
    public long fromUid;
    public short toAppId;
    public long msgId;
    public int delta;

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        fromUid = popLong();
        toAppId = popShort();
        msgId = popLong();
        delta = popInt();
    }

    @Override
    public final String toString() {
        return "PPubBroadcastNotify{" +
                "fromUid=" + fromUid +
                ", toAppId=" + toAppId +
                ", msgId=" + msgId +
                ", delta=" + delta +
                '}';
    }
}
