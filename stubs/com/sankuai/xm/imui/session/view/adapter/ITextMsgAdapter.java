// Stands in for the IM UI kit's adapter of text message rows: it makes and fills the row's view.
package com.sankuai.xm.imui.session.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.session.entity.UIMessage;

public interface ITextMsgAdapter extends IExtraAdapter<TextMessage> {
    View createView(Context context, UIMessage<TextMessage> msg, ViewGroup root);

    void bindView(View view, UIMessage<TextMessage> message);
}
