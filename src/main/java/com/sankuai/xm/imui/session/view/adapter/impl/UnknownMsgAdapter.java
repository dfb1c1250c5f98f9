/*
 * Produces the tip shown for messages of an unknown type: the body's compatible content when it is
 * non-empty, otherwise a fixed string resource. The message and its body must not be null.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.text.TextUtils;

import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IUnknownMsgAdapter;

public class UnknownMsgAdapter extends BaseMsgAdapter implements IUnknownMsgAdapter {

    @Override
    public final String getTipMsg(UIMessage<UNKnownMessage> message) {
        String compatibleContent = message.body.getCompatibleContent();
        if (!TextUtils.isEmpty(compatibleContent)) {
            return compatibleContent;
        } else {
            return context.getString(R.string.xm_sdk_msg_unknown_tips);
        }

    }
}
