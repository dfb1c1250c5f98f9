/*
 * Audio message bean. The constructor sets message type 2, and copyFieldsTo adds duration and
 * quality on top of the MediaMessage copy.
 */
package com.sankuai.xm.im.message.bean;

public class AudioMessage extends MediaMessage {

    public short duration = 0; // 时长
    public short quality = 0; // 音质

    public AudioMessage() {
        setMsgType(2);
    }


    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        // If the target is another subtype, it keeps only the fields copied by the parent classes.
        if (!(message instanceof AudioMessage)) {
            return;
        }

        AudioMessage to = (AudioMessage) message;
        to.duration = duration;
        to.quality = quality;
    }
}
