package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.net.models.appconfig.SettingConfigBean;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.utils.LogUtil;

import rx.functions.Action1;

/**
 * Handles the results of fetching and updating user settings. The mode fixed at construction picks
 * the branch for every call.
 */
public final class UserSettingResultAction implements Action1 {
    public final ConversationPresenter.UserSettingCallback callback;
    // 0: settings response, 1: fetch error, other: update error
    public final int mode;

    public UserSettingResultAction(ConversationPresenter.UserSettingCallback userSettingCallback, int i) {
        this.mode = i;
        this.callback = userSettingCallback;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        switch (this.mode) {
            case 0:
                ConversationPresenter.UserSettingCallback userSettingCallback = this.callback;
                BaseResponse baseResponse = (BaseResponse) obj;
                LogUtil.logWithTag("ConversationPresenter", "获取用户设置： ", baseResponse);
                // A non-200 status is only logged. Unlike the error modes, the callback hears
                // nothing, so the current settings stay in place.
                if (baseResponse.status != 200 || userSettingCallback == null) {
                    return;
                }
                userSettingCallback.onsetting((SettingConfigBean) baseResponse.data);
                return;
            case 1:
                ConversationPresenter.UserSettingCallback userSettingCallback2 = this.callback;
                Throwable th = (Throwable) obj;
                LogUtil.logWithTag("ConversationPresenter", "获取用户设置失败: ", th);
                if (userSettingCallback2 != null) {
                    userSettingCallback2.onError(th);
                    return;
                }
                return;
            // Update errors reach the same onError as fetch errors; only the log text tells them
            // apart.
            default:
                ConversationPresenter.UserSettingCallback userSettingCallback3 = this.callback;
                Throwable th2 = (Throwable) obj;
                LogUtil.logWithTag("ConversationPresenter", "更新用户设置失败: ", th2);
                if (userSettingCallback3 != null) {
                    userSettingCallback3.onError(th2);
                    return;
                }
                return;
        }
    }
}
