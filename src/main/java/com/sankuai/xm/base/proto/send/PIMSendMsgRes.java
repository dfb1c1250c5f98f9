/*
 * Decodes a one-to-one send reply in this body order: uuid, msgId, cts, rescode, deviceType,
 * sessionSeqId.
 */
package com.sankuai.xm.base.proto.send;

public class PIMSendMsgRes extends PBaseSendMsgRes {
    @Override
    public final String toString() {
        return "PIMSendMsgRes{"
                + "msgUuid='" + msgUuid + '\''
                + ", msgId=" + msgId
                + ", cts=" + cts
                + ", rescode=" + rescode
                + ", deviceType=" + deviceType
                + ", sessionSeqId=" + sessionSeqId
                + '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        // Running the parent decode first moves the read position past the header; each read below
        // then advances in turn, so their order must match the sender's.
        super.unmarshall(data);

        msgUuid = getString();
        msgId = getLong();
        cts = getLong();
        rescode = getInt();
        deviceType = getByte();
        sessionSeqId = getLong(); //sessionSeqId
    }
}
