/*
 * Notice message bean tagged with type 14, built on MediaMessage and holding four strings: title,
 * content, link URL and button text.
 */
package com.sankuai.xm.im.message.bean;

public class NoticeMessage extends MediaMessage {
    public String title = "";

    public String content = "";

    public String linkUrl = "";

    public String buttonText = "";

    public NoticeMessage() {
        this.setMsgType(14);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);
        // The superclass copy runs for any target, but the four strings are copied only into
        // another NoticeMessage.
        if (!(message instanceof NoticeMessage)) {
            return;
        }

        NoticeMessage noticeMessage = (NoticeMessage) message;
        noticeMessage.title = this.title;
        noticeMessage.content = this.content;
        noticeMessage.linkUrl = this.linkUrl;
        noticeMessage.buttonText = this.buttonText;
    }

}
