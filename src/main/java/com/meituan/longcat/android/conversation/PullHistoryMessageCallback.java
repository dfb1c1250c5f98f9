/*
 * Receives the result of a history-message pull and feeds it to the shared IMManager singleton.
 * Success and failure end the same way: the messages go to addHistoryToUIList with the flag true,
 * any registered swipe refresh is stopped, and sendingMessage is set to true.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取历史消息回调
 */
public class PullHistoryMessageCallback implements HistoryController.HistoryMessageCallback {
    /**
     * Timestamp the pull started from; in this class it is only written to the log.
     */
    public long startTimestamp;
    public PullHistoryMessageCallback(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Failure passes an empty list, so the UI list update runs just as on success, only
        // without new messages.
        IMManager.getInstance().addHistoryToUIList(new ArrayList<>(), true);
        IMManager.OnMessageCallback callback = IMManager.getInstance().callback;
        // No callback may be registered with IMManager, in which case stopping the refresh is
        // skipped.
        if (callback != null) {
            callback.finishSwipeRefresh();
        }
        IMManager.getInstance().sendingMessage.set(true);
    }

    @Override
    public final void onSuccess(SessionId sessionId, List<IMMessage> list, boolean hasMore) {
        LogUtil.logWithTag("PullHistoryMessageCallb", new StringBuilder("服务端拉取：").append(list.size()).append(",ts = ").append(startTimestamp).toString());
        for (Message message : list) {
            LogUtil.logWithTag("PullHistoryMessageCallb", new StringBuilder("服务端拉取数据：").append(message.getMsgId()).toString());
        }
        IMManager.getInstance().addHistoryToUIList(list, true);
        IMManager.OnMessageCallback callback = IMManager.getInstance().callback;
        if (callback != null) {
            callback.finishSwipeRefresh();
        }
        IMManager.getInstance().sendingMessage.set(true);
    }
}
