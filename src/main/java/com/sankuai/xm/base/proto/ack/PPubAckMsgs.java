/*
 * Writes an ack whose body adds version, sequence id and timestamp after the shared fields and
 * before extra.
 */
package com.sankuai.xm.base.proto.ack;

public class PPubAckMsgs extends PBaseAck {
    @Override
    public final byte[] marshall() {
        pushByte(ackType);
        pushLong(fromUid);
        pushLongArray(msgIds);
        // Is 1 from PBaseAck unless a caller changes it.
        pushByte(version);
        pushLong(seqId);
        pushLong(timestamp);
        pushString(extra);
        return super.marshall();
    }
}
