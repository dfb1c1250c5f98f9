package com.sankuai.xm.base.proto.send;

/**
 * Decodes a reply whose body puts rescode first, ahead of the uuid. The rest follows the order
 * uuid, msgId, cts, deviceType, sessionSeqId, with nothing skipped.
 */
public class PPubSendMsgKFRes extends PBaseSendMsgRes {
    @Override
    public final String toString() {
        return "PPubSendMsgKFRes{"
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

        // Here rescode comes before msgUuid, unlike PIMSendMsgRes; swapping these reads would
        // misparse every later field.
        rescode = getInt();
        msgUuid = getString();
        msgId = getLong();
        cts = getLong();
        deviceType = getByte();
        sessionSeqId = getLong(); //sessionSeqId
    }
}
