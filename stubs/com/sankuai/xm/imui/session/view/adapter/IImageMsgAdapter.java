// Stands in for the IM UI kit's adapter of image message rows.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.session.entity.UIMessage;

public interface IImageMsgAdapter extends IExtraAdapter<ImageMessage> {
    int getShapeCornerRadius(UIMessage<ImageMessage> message);

    int getShapeBorderColor(UIMessage<ImageMessage> message);
}
