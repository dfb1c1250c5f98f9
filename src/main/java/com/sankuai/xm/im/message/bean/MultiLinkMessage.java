/*
 * Message bean tagged with type 7 that carries a short link count and a link content string, which
 * copyFieldsTo passes on to other messages.
 */
package com.sankuai.xm.im.message.bean;

public class MultiLinkMessage extends IMMessage {

    public short linkCount = 0;

    public String linkContent = "";

    public MultiLinkMessage() {
        this.setMsgType(7);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);
        // A target of another class keeps only the base fields copied above.
        if (!(message instanceof MultiLinkMessage)) {
            return;
        }

        MultiLinkMessage multiLinkMessage = (MultiLinkMessage) message;
        multiLinkMessage.linkCount = this.linkCount;
        multiLinkMessage.linkContent = this.linkContent;
    }

}
