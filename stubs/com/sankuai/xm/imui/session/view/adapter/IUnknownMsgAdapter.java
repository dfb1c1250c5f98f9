// Stands in for the IM UI kit's adapter of unknown message rows.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.imui.session.entity.UIMessage;

public interface IUnknownMsgAdapter extends IExtraAdapter<UNKnownMessage> {
    String getTipMsg(UIMessage<UNKnownMessage> message);
}
