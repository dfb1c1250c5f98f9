/*
 * Same push order as PIMAckGroupMsgs: ack type, sender uid, message ids, extra, then the base
 * marshall.
 */
package com.sankuai.xm.base.proto.ack;

public class PIMAckMsgs extends PBaseAck {

    @Override
    public final byte[] marshall() {
        pushByte(ackType);
        pushLong(fromUid);
        pushLongArray(msgIds);
        pushString(extra);
        return super.marshall();
    }
}
