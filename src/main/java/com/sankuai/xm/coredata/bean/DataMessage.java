/*
 * Carries a typed data message and its send channel on top of the shared base fields. Its identity
 * is tied to the uuid, so messages with the same uuid collapse into one entry in hash-based sets
 * and maps. toString gives the one-line form that the retry path writes to the log.
 */
package com.sankuai.xm.coredata.bean;

public class DataMessage extends BaseDataMsg {
    // 消息类型
    public int msgType = 0;
    // 数据发送渠道
    public short channel = 0;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataMessage)) {
            return false;
        }
        // Equality rests on msgUuid alone.
        DataMessage that = (DataMessage) o;
        return msgUuid != null ? msgUuid.equals(that.msgUuid) : that.msgUuid == null;
    }

    @Override
    public final int hashCode() {
        // A null uuid hashes to 0, which matches equals treating two null uuids as equal.
        return msgUuid != null ? msgUuid.hashCode() : 0;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("DataMessage {");
        sb.append("  mMsgId=").append(msgId);
        sb.append("  mMsgUuid=").append(msgUuid);
        sb.append(", mType=").append(msgType);
        sb.append(", mChannel=").append(channel);
        sb.append(", mCts=").append(cts);
        sb.append('}');
        return sb.toString();
    }
}
