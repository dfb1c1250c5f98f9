/*
 * Outgoing message with payload, bizId and alias. Each instance takes the next generated id when
 * built.
 */
package com.dianping.sdk.pike.message;

public class PikeSendMessage extends PikeMessage {

    public byte[] payload;

    public String bizId;

    public String alias;

    public PikeSendMessage() {
        messageId = MessageIdGenerator.getInstance().nextMessageId();
    }
}
