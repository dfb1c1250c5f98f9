/*
 * Decodes an addition message in the same order as PPubAdditionMsg, plus one extra long read
 * before the uid array.
 */
package com.sankuai.xm.base.proto.addition;

public class PIMGroupAdditionMsg extends PAdditionMsg {

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        // Discarded, like the long and short around uids, only to keep later reads aligned.
        popString();
        msgId = popLong();
        msgType = popByte();
        extra = popString();
        cts = popLong();
        channel = popShort();
        content = popString();
        popLong();
        uids = popLongArray();
        popShort();
        sessionId = popLong();
        resCode = popInt();
        flag = popBool();
    }
}
