/*
 * Deprecated data message with type -2. It has no fields of its own, so copying amounts to the
 * IMMessage copy.
 */
package com.sankuai.xm.im.message.bean;

/**
 * 数据类型的消息体
 */
@Deprecated
public class DataMessage extends IMMessage {
    public DataMessage() {
        setMsgType(-2);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof DataMessage)) {
            return;
        }

        DataMessage to = (DataMessage) message;
    }
}
