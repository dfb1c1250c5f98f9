/*
 * Custom emotion bean. EmotionMessage's constructor sets type 11 first, then this constructor
 * overwrites it, so the final type is 19. copyFieldsTo chains through the emotion copy and then
 * copies the ten sticker fields.
 */
package com.sankuai.xm.im.message.bean;

/**
 * 自定义表情
 */
public class CustomEmotionMessage extends EmotionMessage {
    public final class EmotionType {
    }

    /**
     * These string fields start as null, not as empty strings like the parent's fields.
     */
    public String url;
    public String md5;
    public String thumbUrl;
    public String name;
    public int emotionType = 0; //自定义表情的类型
    public int mode;
    public String stickerId;
    public String packageId;
    public String packageName;
    public String stickerUrl;

    public CustomEmotionMessage() {
        setMsgType(19);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof CustomEmotionMessage)) {
            return;
        }

        CustomEmotionMessage to = (CustomEmotionMessage) message;
        to.url = url;
        to.md5 = md5;
        to.thumbUrl = thumbUrl;
        to.name = name;
        to.emotionType = emotionType;
        to.mode = mode;
        to.stickerId = stickerId;
        to.packageId = packageId;
        to.packageName = packageName;
        to.stickerUrl = stickerUrl;
    }
}
