/*
 * Supplies the display text for event messages: the body's event content, or an empty string when
 * the message or its body is null.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IEventMsgAdapter;

public class EventMsgAdapter extends BaseMsgAdapter implements IEventMsgAdapter {
    @Override
    public final String getShowText(UIMessage<EventMessage> message) {
        if (message != null && message.body != null) {
            return message.body.eventContent;
        }
        return "";
    }
}
