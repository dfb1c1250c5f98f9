/*
 * Shared result handler for conversation presenter requests, where mode chooses how call reads its
 * argument: a history-pull error, a rename error, or a history list response fed into the drawer's
 * chat list adapter. Every branch first asks the presenter for its valid view and does nothing
 * more if there is none. The same class also answers the storage authorization callback by
 * synchronously requesting a signature for the given string from the business API and returning
 * it, or an empty string on any failure.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.longcat.android.conversation.view.IComponentProvider;
import com.meituan.longcat.android.net.models.S3SingBean;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.base.im.FileSignBean;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

public final class ConversationCallbacks implements Action1, MssAuthorizationCallback {
    // 0: history pull error, 2: rename error, other: history list response
    public final int mode;
    public final ConversationPresenter presenter;

    public ConversationCallbacks(ConversationPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override // rx.functions.Action1
    public final void call(Object result) {
        switch (this.mode) {
            case 0:
                // The argument is cast without checks, so mode must match what the subscriber
                // delivers; a mismatch throws ClassCastException.
                Throwable error = (Throwable) result;
                Objects.requireNonNull(this.presenter);
                LogUtil.logWithTag("ConversationPresenter", new StringBuilder().append("pullHistoryPageable | error = ")
                        .append(error == null ? null : error.getMessage()).toString());
                IComponentProvider validView = this.presenter.getValidView();
                if (validView != null) {
                    // The argument is the has-more flag, as in PullHistoryAction, so true leaves
                    // further paging possible after the error.
                    validView.getDrawerView().onLoadFinished(true);
                    return;
                }
                return;
            case 2:
                Throwable renameError = (Throwable) result;
                if (this.presenter.getValidView() != null) {
                    // The toast needs the activity; when it is null only the log line is written.
                    ConversationActivity conversationActivity = this.presenter.getConversationActivity();
                    if (conversationActivity != null) {
                        // Routed through the UI handler so the toast is shown on the main thread
                        // whatever thread delivered the error.
                        UIHandlerUtils.INSTANCE.runOnUiThread(new ConversationToastRunnable(conversationActivity, 1));
                    }
                    LogUtil.logWithTag("ConversationPresenter", new StringBuilder("renameConversation | error = ")
                            .append(renameError == null ? null : renameError.getMessage()).toString());
                    return;
                }
                return;
            default:
                BaseResponse baseResponse = (BaseResponse) result;
                IComponentProvider view = this.presenter.getValidView();
                if (view != null) {
                    try {
                        // The whole session list replaces what the drawer adapter holds; a failed
                        // cast or an exception from the adapter is caught below, logged, and
                        // loading is ended with has-more true.
                        view.getDrawerView().getDrawerChatListAdapter().replaceSessions((List) baseResponse.data);
                    } catch (Exception e) {
                        LogUtil.log(new StringBuilder("ConversationPresenter | pullHistoryPageable | error = ")
                                .append(e.getMessage()).toString());
                        view.getDrawerView().onLoadFinished(true);
                    }
                    return;
                }
                return;
        }
    }

    @Override // com.meituan.android.mss.MssAuthorizationCallback
    public final String request(String stringToSign) {
        Objects.requireNonNull(this.presenter);
        FileSignBean fileSignBean = new FileSignBean();
        fileSignBean.setStringToSign(stringToSign);
        Call<BaseResponse<S3SingBean>> s3Sign = BusinessApiService.getInstance().apis.getS3Sign(fileSignBean);
        try {
            Response<BaseResponse<S3SingBean>> response = s3Sign.execute();
            response.body();
            if (response.isSuccessful()) {
                // A successful status with a null body or null data throws here and the catch
                // turns it into an empty string.
                return response.body().data.getSignature();
            }
            // A non-2xx response yields an empty signature instead of an exception.
            return "";
        } catch (Exception e) {
            LogUtil.logMessage("MSS", e.getLocalizedMessage());
            return "";
        }
    }
}
