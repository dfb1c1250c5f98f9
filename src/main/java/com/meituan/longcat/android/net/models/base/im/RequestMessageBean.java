/*
 * A mutable message record with a body, direction, extension, type, numeric and string message
 * ids, sender and receiver uids and an sid. Each field has a plain getter and setter with no
 * checks, so unset strings stay null and unset numbers stay 0.
 */
package com.meituan.longcat.android.net.models.base.im;

public class RequestMessageBean {

    /**
     * Typed as Object, so any value can be stored, and callers reading it must know what kind was
     * put in.
     */
    private Object body;
    /**
     * A raw int; this class defines no constants that limit its values.
     */
    private int direction;
    private String extension;
    private String messageType;
    private long msgId;
    private String msgUuid;
    private long receiverUid;
    private long senderUid;
    private String sid;

    public Object getBody() {
        return body;
    }

    public int getDirection() {
        return direction;
    }

    public String getExtension() {
        return extension;
    }

    public String getMessageType() {
        return messageType;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public long getReceiverUid() {
        return receiverUid;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getSid() {
        return sid;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public void setReceiverUid(long receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
