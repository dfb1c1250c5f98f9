/*
 * Sends a message bean after the given delay, optionally syncing first, and passes a callback for
 * the result.
 */
package com.dianping.sdk.pike.message;

import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.packet.MessageBaseSendBean;

public interface MessageSender {

    void sendMessage(MessageBaseSendBean messageBaseSendBean, long delay, boolean syncFirst, CommonCallback commonCallback);
}
