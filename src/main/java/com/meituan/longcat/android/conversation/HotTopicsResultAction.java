/*
 * RxJava action that routes a hot-topics request outcome to the presenter's HotTopicsCallback:
 * mode 0 unpacks a response, any other mode forwards a thrown error. Both paths log first and stop
 * there when callback is null.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.utils.LogUtil;

import java.util.List;

import rx.functions.Action1;

public final class HotTopicsResultAction implements Action1 {
    public final ConversationPresenter.HotTopicsCallback callback;
    // 0 handles the hot topics response, any other value handles the request error
    public final int mode;

    public HotTopicsResultAction(ConversationPresenter.HotTopicsCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // rx.functions.Action1
    public final void call(Object result) {
        switch (this.mode) {
            case 0:
                BaseResponse baseResponse = (BaseResponse) result;
                LogUtil.logWithTag("ConversationPresenter", "获取热点数据： ", baseResponse);
                // Only status 200 counts as success; any other, e.g. 500, becomes a
                // RuntimeException carrying the status and goes to onFail, so the callback has one
                // failure path for both server and transport errors.
                if (baseResponse.status == 200) {
                    if (this.callback != null) {
                        // This class always passes 0 as the second argument.
                        this.callback.onSuccess((List) baseResponse.data, 0);
                        return;
                    }
                    return;
                } else {
                    if (this.callback != null) {
                        this.callback.onFail(new RuntimeException(new StringBuilder("hotTopics status != HTTP_STATUS_OK, status=")
                                .append(baseResponse.status).toString()));
                        return;
                    }
                    return;
                }
            default:
                Throwable error = (Throwable) result;
                LogUtil.logWithTag("ConversationPresenter", "获取热点数据失败： ", error);
                if (this.callback != null) {
                    this.callback.onFail(error);
                    return;
                }
                return;
        }
    }
}
