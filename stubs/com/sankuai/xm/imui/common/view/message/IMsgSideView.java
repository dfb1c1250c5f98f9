// Stands in for the IM UI kit's view beside a message bubble, told of the message and its status changes.
package com.sankuai.xm.imui.common.view.message;

import com.sankuai.xm.imui.session.entity.UIMessage;

public interface IMsgSideView {
    void onBindMsg(UIMessage message);

    void onUpdateMsgStatus(UIMessage message);

    void onUpdateFileStatus(UIMessage message);

    void onUpdateOppositeStatus(UIMessage message);
}
