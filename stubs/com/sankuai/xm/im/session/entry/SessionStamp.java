// Stands in for the IM SDK's per-session stamps: the newest stamp and message id, and the newest own and others' send times.
package com.sankuai.xm.im.session.entry;

public class SessionStamp {
    public String mChatKey;
    public long mMaxSts;
    public long mMaxMsgId;
    public long mMaxMyCts;
    public long mMaxOthCts;

    public String getChatKey() {
        return mChatKey;
    }

    public void setChatKey(String chatKey) {
        this.mChatKey = chatKey;
    }

    public long getMaxSts() {
        return mMaxSts;
    }

    public void setMaxSts(long maxSts) {
        this.mMaxSts = maxSts;
    }

    public long getMaxMsgId() {
        return mMaxMsgId;
    }

    public void setMaxMsgId(long maxMsgId) {
        this.mMaxMsgId = maxMsgId;
    }

    public long getMaxMyCts() {
        return mMaxMyCts;
    }

    public void setMaxMyCts(long maxMyCts) {
        this.mMaxMyCts = maxMyCts;
    }

    public long getMaxOthCts() {
        return mMaxOthCts;
    }

    public void setMaxOthCts(long maxOthCts) {
        this.mMaxOthCts = maxOthCts;
    }
}
