/*
 * Validates a red packet message before sending. A wrong type yields 10100, a nonzero base result
 * is returned unchanged, an overlong greeting yields 10024, and anything else yields 0.
 */
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;
import com.sankuai.xm.im.message.MessageProcessor;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.RedPacketMessage;

public class RedPacketMsgHandler extends AbstractMsgHandler {

    public RedPacketMsgHandler(MessageProcessor processor) {
    }

    @Override
    public final int prepare(IMMessage message) {
        if (!(message instanceof RedPacketMessage)) {
            return 10100;
        }
        RedPacketMessage redPacketMessage = (RedPacketMessage) message;

        int result = super.prepare(redPacketMessage);
        if (result != 0) {
            return result;
        }

        // The greeting is the only field this handler measures, and it is reached only after the
        // base check returned 0.
        if (ProtoPacketBase.isStringTooLong(redPacketMessage.greeting)){
            result = 10024;
            return result;
        }

        return result;
    }

}
