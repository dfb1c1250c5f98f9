// Stands in for the IM UI kit's per-message-type adapter a message view is given.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.IMMessage;

public interface IExtraAdapter<M extends IMMessage> {
}
