/*
 * Link message bean with type 6. copyFieldsTo copies URL, title, description and thumbnail into
 * LinkMessage targets after the base copy.
 */
package com.sankuai.xm.im.message.bean;

public class LinkMessage extends IMMessage {

    public String url = ""; // URL路径
    public String title = ""; // 连接标题
    public String description = ""; // 连接描述
    public String thumbUrl = ""; // 缩略图URL

    public LinkMessage() {
        setMsgType(6);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof LinkMessage)) {
            return;
        }

        LinkMessage to = (LinkMessage) message;
        to.url = url;
        to.title = title;
        to.description = description;
        to.thumbUrl = thumbUrl;
    }
}
