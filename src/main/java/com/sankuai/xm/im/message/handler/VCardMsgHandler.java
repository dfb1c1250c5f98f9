/*
 * Validates a contact card message. A wrong type gives 10100, a nonzero base result is passed
 * through, an overlong name or contact gives 10024, and anything else gives 0.
 */
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;
import com.sankuai.xm.im.message.MessageProcessor;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.VCardMessage;

public class VCardMsgHandler extends AbstractMsgHandler {

    public VCardMsgHandler(MessageProcessor messageProcessor) {
    }

    @Override
    public final int prepare(IMMessage message) {
        if (!(message instanceof VCardMessage)) {
            return 10100;
        }


        VCardMessage vCard = (VCardMessage) message;
        int ret = super.prepare(vCard);
        if (ret != 0) {
            return ret;
        }

        if (ProtoPacketBase.isStringTooLong(vCard.name)){
            return 10024;
        }

        if (ProtoPacketBase.isStringTooLong(vCard.contact)){
            return 10024;
        }

        // ret is 0 here, so once both strings pass the handler reports success.
        return ret;
    }

}
