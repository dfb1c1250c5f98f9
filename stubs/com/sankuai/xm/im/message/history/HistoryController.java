// Stands in for the IM SDK's history puller: asks the IM server (its stand-in here) for older messages of a session.
package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.message.MessageProcessor;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;

import java.util.List;

public class HistoryController {
    public interface HistoryMessageCallback {
        void onSuccess(SessionId sessionId, List<IMMessage> messages, boolean hasMore);

        void onFailure(int code, String reason);
    }

    public final MessageProcessor messageProcessor;

    public HistoryController(MessageProcessor messageProcessor) {
        this.messageProcessor = messageProcessor;
    }
}
