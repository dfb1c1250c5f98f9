/*
 * Validates an unrecognised-type message: a non-UNKnownMessage gives 10100, overlong content gives
 * 10024, and anything else gives 0. It implements the interface directly, so no base check runs.
 */
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.UNKnownMessage;

public class UnknownMsgHandler implements IMsgHandler {

    @Override
    public final int prepare(IMMessage message) {
        if (!(message instanceof UNKnownMessage)) {
            return 10100;
        }

        if (ProtoPacketBase.isStringTooLong(((UNKnownMessage) message).content)){
            return 10024;
        }

        return 0;
    }
}
