// Stands in for the IM SDK's video message handler: where a video's first-frame thumbnail is kept.
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.VideoMessage;

import java.io.File;

public class VideoMsgHandler {
    /** The thumbnail path of the video: the video file's name plus ".jpg" in the video media folder. */
    public static String i(VideoMessage message) {
        String name = message.c == null || message.c.isEmpty() ? message.getMsgUuid() : new File(message.c).getName();
        return IMClient.getInstance().getMediaDirectory(3) + name + ".jpg";
    }
}
