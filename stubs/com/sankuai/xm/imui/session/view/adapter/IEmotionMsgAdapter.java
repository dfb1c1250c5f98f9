// Stands in for the IM UI kit's adapter of sticker message rows.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.EmotionMessage;

public interface IEmotionMsgAdapter extends IExtraAdapter<EmotionMessage> {
}
