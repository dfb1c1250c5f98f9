/*
 * Decodes a cancel response on top of the send-response layout: once the parent's unmarshall has
 * consumed its part, uuid, message id, timestamp, result code and device type are popped in order.
 */
package com.sankuai.xm.base.proto.cancel;

import com.sankuai.xm.base.proto.send.PBaseSendMsgRes;

public class PCancelMsgRes extends PBaseSendMsgRes {

    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        msgUuid = popString();
        msgId = popLong();
        cts = popLong();
        resCode = popInt();
        deviceType = popByte();
    }

    @Override
    public final String toString() {
        return "PIMCancelGroupMsgRes{" +
                "msgUuid='" + msgUuid + '\'' +
                ", msgId=" + msgId +
                ", cts=" + cts +
                ", resCode=" + resCode +
                ", deviceType=" + deviceType +
                '}';
    }
}
