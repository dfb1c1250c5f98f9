/*
 * Emotion bean with type 11. Its copyFieldsTo is not final, so CustomEmotionMessage overrides it
 * and chains into this copy before adding its own fields.
 */
package com.sankuai.xm.im.message.bean;

public class EmotionMessage extends IMMessage {

    public String emotionId = ""; // 表情Id
    public String emotionName = ""; // 表情名字
    public String emotionPack = ""; // 表情包名
    public String category = "";
    public String extra = "";

    public EmotionMessage() {
        setMsgType(11);
    }

    @Override
    public void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        // A target of any other class receives only the IMMessage fields.
        if (!(message instanceof EmotionMessage)) {
            return;
        }

        EmotionMessage to = (EmotionMessage) message;
        to.emotionId = emotionId;
        to.emotionName = emotionName;
        to.emotionPack = emotionPack;
        to.category = category;
        to.extra = extra;
    }
}
