// Stands in for the IM UI kit's per-session adapter of the sender's name on a message row.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.imui.session.entity.UIMessage;

public interface ICommonUserInfoAdapter {
    int getNickNameVisibility(UIMessage message);
}
