/*
 * Writes a group ack body (type, sender, message ids, extra) before the base marshall.
 */
package com.sankuai.xm.base.proto.ack;

public class PIMAckGroupMsgs extends PBaseAck {

    @Override
    public final byte[] marshall() {
        pushByte(ackType);
        pushLong(fromUid);
        pushLongArray(msgIds);
        pushString(extra);
        return super.marshall();
    }
}
