/*
 * Pairs a message id with an identification string. The empty constructor leaves messageId at 0
 * and identification null. The two-argument constructor sets both, and the setters can change
 * either afterwards.
 */
package com.meituan.longcat.android.net.models.base.im;

public class StopChatBean {

    private long messageId;
    private String identification;

    public StopChatBean() {

    }

    public StopChatBean(long messageId, String identification) {
        this.messageId = messageId;
        this.identification = identification;
    }

    public String getIdentification() {
        return identification;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
