// Stands in for the IM SDK's text message bean (type 1).
package com.sankuai.xm.im.message.bean;

public class TextMessage extends IMMessage {
    /** The text. */
    public String c = "";
    public String fontName = "";
    public int fontSize;
    public boolean bold;
    public short cipherType;
    public String extra = "";
    public int limit;
    public boolean flag;
    /** The kind of the text's content (1: a streamed reply). */
    public int contentType;

    public TextMessage() {
        setMsgType(1);
    }

    public String c() {
        return c;
    }

    @Override
    public void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);
        if (!(message instanceof TextMessage)) {
            return;
        }
        TextMessage to = (TextMessage) message;
        to.c = c;
        to.fontName = fontName;
        to.fontSize = fontSize;
        to.bold = bold;
        to.cipherType = cipherType;
        to.extra = extra;
        to.contentType = contentType;
    }
}
