package com.sankuai.xm.base.proto.send;

/**
 * Decodes a reply in the same order as PPubSendMsgKFRes: rescode, uuid, msgId, cts, deviceType,
 * sessionSeqId.
 */
public class PPubSendMsgRes extends PBaseSendMsgRes {
    @Override
    public final String toString() {
        return "PPubSendMsgRes{"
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
        super.unmarshall(data);

        // The reads consume the body one after another, so changing their order shifts every field
        // after it.
        rescode = getInt();
        msgUuid = getString();
        msgId = getLong();
        cts = getLong();
        deviceType = getByte();
        sessionSeqId = getLong(); //sessionSeqId
    }
}
