// Stands in for the IM UI kit's adapter of video message rows.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.imui.session.entity.UIMessage;

public interface IVideoMsgAdapter extends IExtraAdapter<VideoMessage> {
    int getShapeCornerRadius(UIMessage<VideoMessage> message);

    int getShapeBorderColor(UIMessage<VideoMessage> message);
}
