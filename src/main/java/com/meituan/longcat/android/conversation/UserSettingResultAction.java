/*
 * RxJava action for user-setting requests that reports to the presenter's UserSettingCallback,
 * with mode picking the branch as the field comment lists. Fetch and update errors are logged with
 * distinct messages but reach the same onError.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.net.models.appconfig.SettingConfigBean;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.utils.LogUtil;

import rx.functions.Action1;

public final class UserSettingResultAction implements Action1 {
    public final ConversationPresenter.UserSettingCallback callback;
    // 0: settings response, 1: fetch error, other: update error
    public final int mode;

    public UserSettingResultAction(ConversationPresenter.UserSettingCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // rx.functions.Action1
    public final void call(Object result) {
        switch (this.mode) {
            case 0:
                BaseResponse baseResponse = (BaseResponse) result;
                LogUtil.logWithTag("ConversationPresenter", "获取用户设置： ", baseResponse);
                // A non-200 status is only logged: the callback gets neither onsetting nor onError
                // for it.
                if (baseResponse.status != 200 || this.callback == null) {
                    return;
                }
                // data is cast to SettingConfigBean without a check.
                this.callback.onsetting((SettingConfigBean) baseResponse.data);
                return;
            case 1:
                Throwable fetchError = (Throwable) result;
                LogUtil.logWithTag("ConversationPresenter", "获取用户设置失败: ", fetchError);
                if (this.callback != null) {
                    this.callback.onError(fetchError);
                    return;
                }
                return;
            default:
                Throwable updateError = (Throwable) result;
                LogUtil.logWithTag("ConversationPresenter", "更新用户设置失败: ", updateError);
                if (this.callback != null) {
                    this.callback.onError(updateError);
                    return;
                }
                return;
        }
    }
}
