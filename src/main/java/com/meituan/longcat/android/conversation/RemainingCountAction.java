/*
 * Turns the result of a remaining-count request into one of three deep-research callbacks: enough,
 * exhausted or failed. Instances with different type values serve as separate success and error
 * handlers.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.common.view.inputpanel.listener.InputPanelActionListener;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.conversation.RemainingCountResp;
import com.meituan.longcat.android.utils.LogUtil;

import rx.functions.Action1;

public final class RemainingCountAction implements Action1 {

    /**
     * 0 treats result as the response, and any other value treats it as a Throwable.
     */
    public final int type;
    public final InputPanelActionListener.DeepResearchCallback callback;

    public RemainingCountAction(InputPanelActionListener.DeepResearchCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void call(Object result) {
        switch (type) {
            case 0: // Success
                BaseResponse res = (BaseResponse) result;
                if (res.status == 200) {
                    Object data = res.data;
                    // A count above zero means enough; a null body or a count of 0 or less means
                    // exhausted.
                    if (data != null && ((RemainingCountResp) data).remainingCount > 0) {
                        callback.onCountEnough();
                    } else {
                        callback.onCountExhausted();
                    }
                } else {
                    // Any non-200 status becomes a failure carrying the code; for example, status
                    // 500 gives "remainingCount status != 200, status=500".
                    callback.onFailed(new RuntimeException("remainingCount status != 200, status=" + res.status));
                }
                break;
            default: // Error
                Throwable e = (Throwable) result;
                // The error is logged before the callback, so the cause is kept even if the
                // callback ignores it.
                LogUtil.logError("ConversationActivity", "获取剩余次数失败： ", e);
                callback.onFailed(e);
                break;
        }
    }
}
