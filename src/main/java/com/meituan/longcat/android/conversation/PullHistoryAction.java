/*
 * Handles one page of conversation history for the drawer: it works out whether more pages may
 * exist and the timestamp cursor for the next request, then either appends the page with that
 * cursor or replaces the drawer list. timestamp is the cursor this page was requested with, and
 * append chooses between adding to the list and a fresh load. Any exception is logged and loading
 * is ended with more data still reported.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

public final class PullHistoryAction implements Action1 {
    public final ConversationPresenter presenter;
    public final long timestamp;
    public final boolean append;

    public PullHistoryAction(ConversationPresenter presenter, long timestamp, boolean append) {
        this.presenter = presenter;
        this.timestamp = timestamp;
        this.append = append;
    }

    @Override // rx.functions.Action1
    public final void call(Object result) {
        // Starts from the request cursor, so an empty page passes the same cursor on unchanged.
        long nextTimestamp = this.timestamp;
        BaseResponse baseResponse = (BaseResponse) result;
        IConversationView validView = this.presenter.getValidView();
        if (validView != null) {
            try {
                // a full page of 100 items means more history may be available
                boolean hasMore = !CollectionUtils.isEmpty((Collection) baseResponse.data)
                        && ((List) baseResponse.data).size() >= 100;
                if (!CollectionUtils.isEmpty((Collection) baseResponse.data)) {
                    List list = (List) baseResponse.data;
                    SessionTitleModel lastModel = (SessionTitleModel) list.get(list.size() - 1);
                    long step;
                    // A positive timestamp on the last item becomes the cursor minus one, e.g.
                    // 1700 gives 1699.
                    if (lastModel.getTimestamp() > 0L) {
                        nextTimestamp = lastModel.getTimestamp();
                        step = 1L;
                    } else {
                        // Without a usable timestamp on the last item, the cursor steps 1000 below
                        // the request cursor instead, e.g. 5000 becomes 4000.
                        step = 1000L;
                    }
                    nextTimestamp -= step;
                }
                if (this.append) {
                    validView.appendDrawerMenuData((List) baseResponse.data, nextTimestamp);
                } else {
                    // A fresh load replaces the list and does not pass the cursor on.
                    validView.updateDrawerMenuData((List) baseResponse.data);
                }
                // hasMore is false for an empty page or one under 100 items, e.g. 99 items gives
                // false and 100 gives true.
                validView.getDrawerView().onLoadFinished(hasMore);
            } catch (Exception e) {
                LogUtil.log(new StringBuilder("ConversationPresenter | pullHistoryPageable | error = ")
                        .append(e.getMessage()).toString());
                // True keeps further loading possible after a failed page.
                validView.getDrawerView().onLoadFinished(true);
            }
        }
    }
}
