/*
 * Received message: the inherited topic and id, plus payload, bizId and senderId, which carry no
 * @Expose mark.
 */
package com.dianping.sdk.pike.message;

public class PikeRecvMessage extends PikeMessage {

    public byte[] payload;

    public String bizId;

    public String senderId;
}
