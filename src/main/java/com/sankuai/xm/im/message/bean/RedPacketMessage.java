/*
 * Red packet message bean tagged with type 16, holding a long amount, a short count and a greeting
 * string.
 */
package com.sankuai.xm.im.message.bean;

public class RedPacketMessage extends IMMessage {
    public long amount = 0L;

    public short count = 0;

    public String greeting = "";

    public RedPacketMessage() {
        this.setMsgType(16);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);
        // A target of another class gets only the base fields from the superclass copy.
        if (!(message instanceof RedPacketMessage)) {
            return;
        }

        RedPacketMessage redPacketMessage = (RedPacketMessage) message;
        redPacketMessage.amount = this.amount;
        redPacketMessage.count = this.count;
        redPacketMessage.greeting = this.greeting;
    }

}
