/*
 * Carries a uid, an sid and a message id, each with a getter and setter. Unset numbers stay 0 and
 * the sid stays null.
 */
package com.meituan.longcat.android.net.models.conversation;

public class InterruptStreamReqModel {

    private long uid;
    private String sid;
    private long msgId;

    public long getMsgId() {
        return msgId;
    }

    public String getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
