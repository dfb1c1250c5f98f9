/*
 * Decodes a group-send reply. It reads the same leading fields as PIMSendMsgRes, then skips a long
 * and an int before reaching sessionSeqId.
 */
package com.sankuai.xm.base.proto.send;

public class PIMSendGroupMsgRes extends PBaseSendMsgRes {
    @Override
    public final String toString() {
        return "PIMSendGroupMsgRes{"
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
        // Must run first so the header is consumed and the reads below start at the body.
        super.unmarshall(data);

        msgUuid = getString();
        msgId = getLong();
        cts = getLong();
        rescode = getInt();
        deviceType = getByte();
        // read and discarded
        getLong();
        // This int is also discarded, but it must still be read so that sessionSeqId comes from
        // the right offset.
        getInt();
        sessionSeqId = getLong(); //sessionSeqId
    }
}
