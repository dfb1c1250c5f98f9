/*
 * Converts between the message beans and the wire request packets in both directions. Inbound
 * conversions copy fields from a received request. Outbound conversions read the sender app id and
 * uid from the AccountManager singleton at build time, so a resend carries whatever account is
 * current then. They also send msgId 0 regardless of the bean's value.
 */
package com.sankuai.xm.coredata.util;

import com.sankuai.xm.base.proto.data.PDataSendClientReq;
import com.sankuai.xm.base.proto.data.PDataSendReq;
import com.sankuai.xm.base.proto.protobase.ProtoHeaderV1;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.send.PBaseSendMsgReq;
import com.sankuai.xm.base.proto.send.PPubSendTTReq;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.bean.TTMessage;
import com.sankuai.xm.login.AccountManager;

public class DataMessageUtils {
    /**
     * msgUuid and cts are not copied, so the result keeps the base defaults of an empty uuid and
     * 0.
     */
    public static DataMessage toDataMessage(PDataSendReq sendReq) {
        DataMessage result = new DataMessage();
        result.content = sendReq.content;
        result.msgType = sendReq.msgType;
        result.msgId = sendReq.msgId;
        result.channel = sendReq.channel;
        return result;
    }

    public static ProtoPacket toSendClientReq(DataMessage msg) {
        PDataSendClientReq clientReq = new PDataSendClientReq();
        clientReq.header.appId = AccountManager.getInstance().appId;
        clientReq.fromUid = AccountManager.getInstance().uid;
        clientReq.msgUuid = msg.msgUuid;
        // sendFlag and msgId are fixed values here; the bean's own msgId is never sent.
        clientReq.sendFlag = 1;
        clientReq.msgType = msg.msgType;
        clientReq.content = msg.content;
        clientReq.cts = msg.cts;
        clientReq.msgId = 0;
        clientReq.channel = msg.channel;

        return clientReq;
    }


    public static TTMessage toTTMessage(PPubSendTTReq ttReq) {
        TTMessage ttMessage = new TTMessage();
        ttMessage.content = ttReq.payload;
        ttMessage.msgId = ttReq.msgId;
        ttMessage.fromUid = ttReq.fromUid;
        // The sender app id comes from the request header, not from a body field.
        ttMessage.fromAppId = ((ProtoHeaderV1) ttReq.header()).appId;
        ttMessage.toUid = ttReq.toUid;
        ttMessage.cts = ttReq.cts;
        ttMessage.toAppId = ttReq.toAppId;
        ttMessage.msgUuid = ttReq.msgUuid;
        ttMessage.pushType = ttReq.pushType;
        return ttMessage;
    }

    public static PBaseSendMsgReq toTTSendReq(TTMessage ttMessage) {
        PPubSendTTReq sendReq = new PPubSendTTReq();
        sendReq.payload = ttMessage.content;
        ((ProtoHeaderV1) sendReq.header()).appId = AccountManager.getInstance().appId;
        sendReq.msgUuid = ttMessage.msgUuid;
        sendReq.flags = 1;
        sendReq.fromUid = AccountManager.getInstance().uid;
        sendReq.toUid = ttMessage.toUid;
        // toAppId and pushType are fixed at 0 and 2, so the bean's own values for these fields are
        // dropped.
        sendReq.toAppId = 0;
        sendReq.cts = ttMessage.cts;
        sendReq.msgId = 0;
        // The narrowing cast keeps only the low 8 bits, so a count of 300 would be sent as 44.
        sendReq.retries = (byte) ttMessage.retries;
        sendReq.pushType = 2;
        return sendReq;
    }
}
