package com.meituan.msi.pike.pike;

import com.dianping.sdk.pike.message.MessageReceiver;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.pike.PikeUtils;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Forwards the messages received for this init's bizId to the receivers registered in the
 * manager's pikeReceivers map.
 */
class PikeManager$1 implements MessageReceiver {

    public final PikeManager manager;

    public final PikeInitParams initParams;

    public PikeManager$1(PikeManager manager, PikeInitParams param) {
        this.manager = manager;
        this.initParams = param;
    }

    @Override
    public final void onMessageReceived(List<PikeRecvMessage> paramList) {
        try {
            if (paramList != null) {
                if (!paramList.isEmpty()) {
                    PikeMessageResponse response = new PikeMessageResponse();
                    for (PikeRecvMessage t : paramList) {
                        // Null entries are skipped, so a list holding only nulls still dispatches
                        // a response with no messages.
                        if (t != null) {
                            PikeMessageResponse.Message message = new PikeMessageResponse.Message();
                            message.bizId = t.bizId;
                            message.messageId = t.messageId;
                            // Decoded with the platform default charset, so senders must encode
                            // content in that same charset.
                            message.content = new String(t.payload, Charset.defaultCharset());
                            response.messageList.add(message);
                        }
                    }
                    // The channel key is the prefix plus bizId, for example bizId "abc" gives
                    // "pike_client_abc".
                    PikeUtils.dispatchMessage("pike_client_" + initParams.bizId,
                            initParams.bizId, manager.pikeReceivers, response, true);
                    return;
                }
            }
            // A null or empty list only logs and dispatches nothing.
            PikeUtils.logError("Pike", "收到pike消息，但是message为空");
            return;
        } catch (Throwable e) {
            PikeUtils.logError("Pike", new StringBuilder()
                    .append("get pike message exception")
                    .append(e.getMessage()).toString());
        }
    }
}
