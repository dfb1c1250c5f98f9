/*
 * Recall message bean. It declares no constructor, so EventMessage's constructor sets message type
 * 12. copyFieldsTo runs the event copy and then adds targetMsgId.
 */
package com.sankuai.xm.im.message.bean;

/**
 * 消息撤回
 */
public class CancelMessage extends EventMessage {

    /**
     * 被撤回的msgId
     */
    public long targetMsgId;

    public class Type {

    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof CancelMessage)) {
            return;
        }

        CancelMessage to = (CancelMessage) message;
        to.targetMsgId = this.targetMsgId;
    }
}
