/*
 * Styles video message bubbles the same way as images: a pixel corner radius from the shared
 * message background dimension, and a border color of 0, which is transparent as an Android color
 * int.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IVideoMsgAdapter;

public class VideoMsgAdapter extends BaseMsgAdapter implements IVideoMsgAdapter {

    @Override
    public final int getShapeCornerRadius(UIMessage<VideoMessage> message) {
        return context.getResources().getDimensionPixelOffset(R.dimen.xm_sdk_msg_bg_corner_radius);
    }

    @Override
    public final int getShapeBorderColor(UIMessage<VideoMessage> message) {
        return 0;
    }
}
