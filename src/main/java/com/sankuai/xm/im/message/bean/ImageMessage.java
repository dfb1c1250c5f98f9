/*
 * Image message bean with type 4. It uses the base util TextUtils, not the Android one.
 * copyFieldsTo copies its eleven fields after the MediaMessage copy. isValidContent accepts
 * content that equalsAny matches against this image's localPath, md5 or thumbUrl, and otherwise
 * defers to the parent check.
 */
package com.sankuai.xm.im.message.bean;

import com.sankuai.xm.base.util.TextUtils;

public class ImageMessage extends MediaMessage {

    public int width = 0; // 图片宽度
    public int height = 0; // 图片高度
    public int size = 0; //原图大小
    public int thumbSize = 0;// 缩略图大小
    public String url = ""; // 原图URL
    public String thumbUrl = ""; // 缩略图URL
    public String localPath = ""; // 原图本地路径
    public String md5 = "";
    public String format = "";
    public boolean original = false;
    public String extra = "";

    public ImageMessage() {
        setMsgType(4);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof ImageMessage)) {
            return;
        }

        ImageMessage to = (ImageMessage) message;
        to.width = width;
        to.height = height;
        to.size = size;
        to.thumbSize = thumbSize;
        to.url = url;
        to.thumbUrl = thumbUrl;
        to.localPath = localPath;
        to.md5 = md5;
        to.format = format;
        to.original =original;
        to.extra = extra;
    }

    @Override
    public final boolean isValidContent(String content) {
        // Null or empty content is rejected before any comparison.
        if(TextUtils.isEmpty(content)) {
            return false;
        }
        // Note that url is not one of the candidates; content equal to the url gets no match here
        // and falls to the parent check.
        boolean resultBoolean = TextUtils.equalsAny(content, localPath,
                md5, thumbUrl);
        if(resultBoolean) {
            return  true;
        }
        else {
            return super.isValidContent(content);
        }
    }
}
