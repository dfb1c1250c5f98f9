// Stands in for the IM SDK's data-message sender: the IM server stand-in carries chat messages only, so data packets are logged and dropped.
package com.sankuai.xm.coredata.processor;

import com.sankuai.xm.CoreDataLog;

public class DataMessageProcessor {
    /** Result code and message of the last data message sent. */
    public int lastResultCode;
    public String lastResultUuid;

    public void sendPacket(short uri, byte[] data) {
        CoreDataLog.log("DataMessageProcessor::sendPacket uri:" + uri + " bytes:" + (data == null ? 0 : data.length) + " (no data channel)");
    }

    /** The send of the message ended with the code (10020: timed out). */
    public void onSendResult(int code, String msgUuid, long msgId, long cts) {
        lastResultCode = code;
        lastResultUuid = msgUuid;
        CoreDataLog.log("DataMessageProcessor::onSendResult code:" + code + " uuid:" + msgUuid);
    }
}
