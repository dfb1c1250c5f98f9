// Stands in for the IM SDK's video message bean (type 3).
package com.sankuai.xm.im.message.bean;

public class VideoMessage extends MediaMessage {
    public String url = "";
    public String screenshotUrl = "";
    public String screenshotPath = "";
    public long size;
    public int duration;
    public int width;
    public int height;
    /** The UI kit's names: h the media state (5: no thumbnail yet), m the thumbnail path, c the video file path. */
    public int h;
    public String m = "";
    public String c = "";

    public VideoMessage() {
        setMsgType(3);
    }

    @Override
    public void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);
        if (!(message instanceof VideoMessage)) {
            return;
        }
        VideoMessage to = (VideoMessage) message;
        to.url = url;
        to.screenshotUrl = screenshotUrl;
        to.screenshotPath = screenshotPath;
        to.size = size;
        to.duration = duration;
        to.width = width;
        to.height = height;
        to.h = h;
        to.m = m;
        to.c = c;
    }
}
