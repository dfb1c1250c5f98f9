// Stands in for the IM UI kit's adapter of event message rows.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.imui.session.entity.UIMessage;

public interface IEventMsgAdapter extends IExtraAdapter<EventMessage> {
    String getShowText(UIMessage<EventMessage> message);
}
