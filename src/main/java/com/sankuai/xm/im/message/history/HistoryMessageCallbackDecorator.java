/*
 * Wraps a history message callback and forwards each success and failure to it unchanged, doing
 * nothing when the wrapped callback is null. It also records the fetch direction as a mode number.
 */
package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;

import java.util.List;

/**
 * 历史消息方法装饰者
 */
public class HistoryMessageCallbackDecorator implements HistoryController.HistoryMessageCallback {

    public HistoryController.HistoryMessageCallback delegate;
    /**
     * Set once in the constructor: 4 when history is fetched backward, 2 otherwise.
     */
    public int callbackMode;

    public HistoryMessageCallbackDecorator(HistoryController.HistoryMessageCallback delegate, boolean backward) {
        this.delegate = delegate;
        this.callbackMode = backward ? 4 : 2;
    }

    @Override
    public final void onFailure(int code, String reason) {
        if (delegate != null) {
            delegate.onFailure(code, reason);
        }
    }

    @Override
    public final void onSuccess(SessionId sessionId, List<IMMessage> messages, boolean hasMore) {
        if (delegate != null) {
            delegate.onSuccess(sessionId, messages, hasMore);
        }
    }
}
