/*
 * Carries a message between users of given app ids, adding sender, recipient, retry count and push
 * type to the base fields. The retry controller increments retries before each resend, and the
 * converter copies that count into the outgoing request. Equality and hash follow the same
 * uuid-only rule as DataMessage.
 */
package com.sankuai.xm.coredata.bean;

public class TTMessage extends BaseDataMsg {
    // to 收信人
    public long toUid;
    // from appId
    public short fromAppId;
    // to appId
    public short toAppId;
    // from 发信人
    public long fromUid;
    // 重试次数
    public int retries;
    // 推送类型
    public int pushType = 2;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TTMessage)) {
            return false;
        }
        // Only msgUuid decides equality.
        TTMessage that = (TTMessage) o;
        return msgUuid != null ? msgUuid.equals(that.msgUuid) : that.msgUuid == null;
    }

    @Override
    public final int hashCode() {
        // Same uuid-only rule as equals; a null uuid hashes to 0.
        return msgUuid != null ? msgUuid.hashCode() : 0;
    }

    @Override
    public final String toString() {
        // The sender fields fromUid and fromAppId are left out of this text.
        final StringBuilder sb = new StringBuilder("TTMessage{");
        sb.append("mMsgUuid='").append(msgUuid).append('\'');
        sb.append(", mToUid=").append(toUid);
        sb.append(", mCts=").append(cts);
        sb.append(", mMsgId=").append(msgId);
        sb.append(", mToAppId=").append(toAppId);
        sb.append(", mRetries=").append(retries);
        sb.append(", mPushType=").append(pushType);
        sb.append('}');
        return sb.toString();
    }
}
