// Stands in for the IM SDK's stored session row: the last message of a conversation, its key and unread count.
package com.sankuai.xm.im.cache.bean;

public class DBSession extends DBMessage {
    public String mKey;
    public int mUnRead;
    public int mFlag;

    public DBSession() {
    }

    public DBSession(DBMessage message) {
        message.copyTo(this);
        this.mContent = message.mContent;
        this.mKey = com.sankuai.xm.im.session.SessionId.from(message).getKey();
    }

    public String getKey() {
        return mKey;
    }

    public int getUnRead() {
        return mUnRead;
    }

    public void setUnRead(int unRead) {
        this.mUnRead = unRead;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DBSession)) {
            return false;
        }
        DBSession other = (DBSession) o;
        return java.util.Objects.equals(mKey, other.mKey) && getMsgId() == other.getMsgId()
                && java.util.Objects.equals(getMsgUuid(), other.getMsgUuid()) && mUnRead == other.mUnRead
                && getMsgStatus() == other.getMsgStatus() && java.util.Objects.equals(mContent, other.mContent);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(mKey);
    }
}
