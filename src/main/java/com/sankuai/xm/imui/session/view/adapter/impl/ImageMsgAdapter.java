/*
 * Styles image message bubbles: the corner radius comes in pixels from the shared message
 * background dimension, and the border color is always 0, which is transparent as an Android color
 * int.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IImageMsgAdapter;

public class ImageMsgAdapter extends BaseMsgAdapter implements IImageMsgAdapter {
    @Override
    public final int getShapeCornerRadius(UIMessage<ImageMessage> message) {
        return context.getResources().getDimensionPixelOffset(R.dimen.xm_sdk_msg_bg_corner_radius);
    }

    @Override
    public final int getShapeBorderColor(UIMessage<ImageMessage> message) {
        return 0;
    }
}
