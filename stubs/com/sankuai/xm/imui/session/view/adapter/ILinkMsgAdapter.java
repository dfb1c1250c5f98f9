// Stands in for the IM UI kit's adapter of link message rows.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.LinkMessage;

public interface ILinkMsgAdapter extends IExtraAdapter<LinkMessage> {
}
