/*
 * Serves as a shared result handler for ConversationPresenter and IMManager calls. One constructor
 * stores an owner, an extra value and a type, and each entry point casts them to the types it
 * expects. As an Rx Action1, call() picks its branch by type: 1 handles a failed conversation
 * creation, 2 a rename response, 4 a user-setting update, and any other value a stream-interrupt
 * response. onCreateResult routes a home operation action after a successful creation, and
 * onResult fills in location data on a hot-topics request before sending it. An owner or extra of
 * the wrong type for the entry point used fails with ClassCastException.
 */
package com.meituan.longcat.android.conversation;

import android.text.TextUtils;

import android.support.v4.media.LogTextBuilder;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.conversation.callback.CreateConversationCallback;
import com.meituan.longcat.android.conversation.view.IComponentProvider;
import com.meituan.longcat.android.net.models.appconfig.SettingConfigBean;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.conversation.HotTopicsReq;
import com.meituan.longcat.android.net.models.conversation.LocationInfo;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.utils.GsonUtil;
import com.meituan.longcat.android.utils.LogUtil;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class ConversationResultCallback implements CreateConversationCallback, Action1, LocationPermissionManager.LocationInfoJsonCallback {
    // Selects which handler runs in call(); owner and extra are interpreted per type
    public final int type;
    /**
     * The object the handler acts on: a presenter, activity, user-setting callback, IMManager or
     * hot-topics request, depending on the entry point and type.
     */
    public final Object owner;
    /**
     * Companion value for the owner, such as the creation callback, the renamed title model, the
     * setting bean, the IM event callback or the JSON action.
     */
    public final Object extra;

    public ConversationResultCallback(Object owner, Object extra, int type) {
        this.type = type;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void call(Object result) {
        switch (this.type) {
            // Error path of conversation creation, where result is the Throwable. The waiting
            // callback gets false first, then a toast is posted to the UI thread if the activity
            // still exists.
            case 1:
                ConversationPresenter conversationPresenter = (ConversationPresenter) this.owner;
                CreateConversationCallback createConversationCallback = (CreateConversationCallback) this.extra;
                Throwable throwable = (Throwable) result;
                if (createConversationCallback != null) {
                    createConversationCallback.onCreateResult(false);
                }
                ConversationActivity activity = conversationPresenter.getConversationActivity();
                if (activity != null) {
                    UIHandlerUtils.INSTANCE.runOnUiThread(new ConversationToastRunnable(activity, 4));
                }
                // If getMessage returns null, the log text ends with "null".
                LogUtil.d("ConversationPresenter | createNewConversation | exception = " + throwable.getMessage());
                return;
            // Rename response, where data holds a Boolean success flag. The drawer list title is
            // updated only on true, and each outcome posts its own toast variant (2 on success, 3
            // on failure).
            case 2:
                ConversationPresenter presenter = (ConversationPresenter) this.owner;
                SessionTitleModel sessionTitleModel = (SessionTitleModel) this.extra;
                BaseResponse baseResponse = (BaseResponse) result;
                IComponentProvider view = presenter.getValidView();
                if (view != null) {
                    try {
                        // Null or non-Boolean data throws here and is caught below, so neither
                        // toast shows.
                        if (((Boolean) baseResponse.data).booleanValue()) {
                            view.getDrawerView().getDrawerChatListAdapter().updateTitle(sessionTitleModel);
                            ConversationActivity toastActivity = presenter.getConversationActivity();
                            if (toastActivity != null) {
                                UIHandlerUtils.INSTANCE.runOnUiThread(new ConversationToastRunnable(toastActivity, 2));
                            }
                            LogUtil.logWithTag("ConversationPresenter", "ConversationPresenter | renameConversation | 重命名成功");
                            return;
                        }
                        ConversationActivity toastActivity = presenter.getConversationActivity();
                        if (toastActivity != null) {
                            UIHandlerUtils.INSTANCE.runOnUiThread(new ConversationToastRunnable(toastActivity, 3));
                        }
                        LogUtil.logWithTag("ConversationPresenter", "ConversationPresenter | renameConversation | 重命名失败 | sid = " + sessionTitleModel.getSid() + " | newTitle = " + sessionTitleModel.getTitle());
                    } catch (Exception e) {
                        LogTextBuilder.logError(e, LogTextBuilder.newBuilder("ConversationPresenter | renameConversation | error = "));
                    }
                }
                return;
            // Only status 200 forwards the bean to the setting callback, and any other status is
            // only logged.
            case 4:
                ConversationPresenter.UserSettingCallback userSettingCallback = (ConversationPresenter.UserSettingCallback) this.owner;
                SettingConfigBean settingConfigBean = (SettingConfigBean) this.extra;
                BaseResponse settingResponse = (BaseResponse) result;
                LogUtil.logWithTag("ConversationPresenter", "更新用户设置：", settingResponse);
                if (settingResponse.status == 200) {
                    userSettingCallback.onsetting(settingConfigBean);
                    return;
                }
                return;
            // Stream-interrupt response. On status 200 the message callback is told of the
            // interrupt, the streaming flag is cleared and then the event callback gets true. Any
            // other status reports false and leaves streaming untouched.
            default:
                IMManager imManager = (IMManager) this.owner;
                ConversationActivity.IMEventCallback eventCallback = (ConversationActivity.IMEventCallback) this.extra;
                BaseResponse interruptResponse = (BaseResponse) result;
                if (interruptResponse.status == 200) {
                    IMManager.OnMessageCallback onMessageCallback = imManager.callback;
                    if (onMessageCallback != null) {
                        onMessageCallback.onStreamInterrupt();
                    }
                    imManager.streaming.set(false);
                    eventCallback.interruptResult(true);
                    LogUtil.logWithTag("IMManager", "interruptStream | 打断流式成功");
                    return;
                }
                eventCallback.interruptResult(false);
                LogUtil.logWithTag("IMManager", "interruptStream | 打断流式失败,code = " + interruptResponse.status);
        }
    }

    /**
     * Sends the JSON home action through the presenter only after creation succeeded. A failure or
     * a missing presenter does nothing.
     */
    @Override
    public final void onCreateResult(boolean success) {
        ConversationActivity conversationActivity = (ConversationActivity) this.owner;
        JSONObject actionJson = (JSONObject) this.extra;
        if (success) {
            ConversationPresenter conversationPresenter = conversationActivity.presenter;
            if (conversationPresenter != null) {
                conversationPresenter.routeHomeOperationAction(conversationActivity, actionJson);
            }
        }
    }

    @Override
    public final void onResult(String json) {
        HotTopicsReq hotTopicsReq = (HotTopicsReq) this.owner;
        ConversationPresenter.HotTopicsCallback hotTopicsCallback = (ConversationPresenter.HotTopicsCallback) this.extra;
        try {
            if (!TextUtils.isEmpty(json)) {
                hotTopicsReq.locationInfo = (LocationInfo) GsonUtil.gson.fromJson(json, LocationInfo.class);
            }
        } catch (Exception e) {
            LogTextBuilder.logError(e, LogTextBuilder.newBuilder("ConversationPresenter | hotTopics | parse locationInfo error = "));
        }
        // The request runs on the io scheduler and delivers on the main thread.
        // HotTopicsResultAction 0 handles emitted results and 1 handles the error, and both report
        // to the same callback.
        BusinessApiService.getInstance().apis.hotTopics(hotTopicsReq).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HotTopicsResultAction(hotTopicsCallback, 0), new HotTopicsResultAction(hotTopicsCallback, 1));
    }
}
