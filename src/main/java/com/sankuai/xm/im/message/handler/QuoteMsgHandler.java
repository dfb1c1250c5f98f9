/*
 * Validates a quote message before it is sent. Other message types get 10100, and a nonzero code
 * from the shared base check is passed through. It returns 10024 if the selected text, the quoted
 * messages or the search text is too long, alone or joined together, and 0 otherwise.
 */
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.base.proto.protobase.ProtoPacketBase;
import com.sankuai.xm.im.message.MessageProcessor;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.QuoteMessage;
import com.sankuai.xm.im.utils.IMLog;

public class QuoteMsgHandler extends AbstractMsgHandler {

    public QuoteMsgHandler(MessageProcessor processor) {

    }

    @Override
    public final int prepare(IMMessage message) {
        // The type test comes first so the cast cannot fail, and the base check only runs for real
        // quote messages.
        if (!(message instanceof QuoteMessage)) {
            return 10100;
        }
        QuoteMessage quoteMessage = (QuoteMessage)message;

        int result = super.prepare(message);
        if (result != 0) {
            IMLog.logDebug("QuoteMsgHandler::prepare, msg uuid: %s, result: %s", message.getMsgUuid(), result);
            return result;
        }

        // Each field is tested on its own before the sum, so a single oversized field is logged
        // with its own value rather than the key-parameter summary.
        if (ProtoPacketBase.isStringTooLong(quoteMessage.selectedMessage)){
            result = 10024;
            IMLog.logDebug("QuoteMsgHandler::prepare string too long :%s", quoteMessage.selectedMessage);
            return result;
        }

        if (ProtoPacketBase.isStringTooLong(quoteMessage.quotedMessages)){
            result = 10024;
            IMLog.logDebug("QuoteMsgHandler::prepare string too long :%s", quoteMessage.quotedMessages);
            return result;
        }

        if (ProtoPacketBase.isStringTooLong(quoteMessage.searchText)){
            result = 10024;
            IMLog.logDebug("QuoteMsgHandler::prepare string too long :%s", quoteMessage.searchText);
            return result;
        }

        // the combined length is limited as well
        if (ProtoPacketBase.isStringTooLong(quoteMessage.selectedMessage + quoteMessage.quotedMessages + quoteMessage.searchText)){
            result = 10024;
            IMLog.logDebug("QuoteMsgHandler::prepare string too long :%s", quoteMessage.keyParamToString());
            return result;
        }

        return result;
    }
}
