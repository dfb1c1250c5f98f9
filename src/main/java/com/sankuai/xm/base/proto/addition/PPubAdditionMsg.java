/*
 * Decodes an addition message: skips a leading string, reads the message fields and uid array,
 * skips a short, then reads session, result code and flag.
 */
package com.sankuai.xm.base.proto.addition;

public class PPubAdditionMsg extends PAdditionMsg {

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        popString();
        msgId = popLong();
        msgType = popByte();
        extra = popString();
        cts = popLong();
        channel = popShort();
        content = popString();
        uids = popLongArray();
        popShort();
        sessionId = popLong();
        resCode = popInt();
        flag = popBool();
    }
}
