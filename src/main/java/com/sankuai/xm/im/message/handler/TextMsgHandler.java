/*
 * Prepares a text message for sending. It resets three fields to fixed values and runs the base
 * check. The body c must then be non-empty (else 10001) and not too long (else 10024), and 0 means
 * the message may be sent.
 */
package com.sankuai.xm.im.message.handler;

import android.text.TextUtils;

import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;
import com.sankuai.xm.im.message.MessageProcessor;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.utils.IMLog;

public class TextMsgHandler extends AbstractMsgHandler {

    public TextMsgHandler(MessageProcessor processor) {

    }

    @Override
    public final int prepare(IMMessage message) {
        TextMessage textMessage = (TextMessage) message;
        // These fields are reset before the base check, so they hold these values even when
        // prepare returns an error.
        textMessage.extra = "";
        textMessage.limit = 13;
        textMessage.flag = false;

        int result = super.prepare(message);
        if (result != 0) {
            IMLog.logDebug("TextMsgHandler::prepare, msg uuid: %s, result: %s", message.getMsgUuid(), result);
            return result;
        }

        if (TextUtils.isEmpty(textMessage.c)) {
            IMLog.logDebug("TextMsgHandler::prepare, msg uuid: %s, ERR_TEXT_EMPTY", message.getMsgUuid());
            return 10001;
        }

        if (ProtoPacketBase.isStringTooLong(textMessage.c)){
            result = 10024;
        }

        return result;
    }

}
