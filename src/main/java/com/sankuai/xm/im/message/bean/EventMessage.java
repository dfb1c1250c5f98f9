/*
 * Event message bean with type 12. copyFieldsTo stays overridable, so CancelMessage builds on it
 * and adds its recalled-message id.
 */
package com.sankuai.xm.im.message.bean;

public class EventMessage extends IMMessage {

    public String eventType = "";   // 事件类型
    public String eventContent = ""; // 事件内容

    public EventMessage() {
        setMsgType(12);
    }

    @Override
    public void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof EventMessage)) {
            return;
        }

        EventMessage to = (EventMessage) message;
        to.eventType = eventType;
        to.eventContent = eventContent;
    }
}
