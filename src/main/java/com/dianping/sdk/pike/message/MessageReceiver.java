/*
 * Callback that receives downstream messages as a batch list.
 */
package com.dianping.sdk.pike.message;

import java.util.List;

public interface MessageReceiver {

    void onMessageReceived(List<PikeRecvMessage> messages);
}
