/*
 * Reacts to the account-unregistered publish action by showing a toast, clearing the IM listener
 * flag and the saved conversation id, sending a delete-user request on the IO scheduler, and
 * logging out two seconds later. Every other action type is ignored.
 */
package com.meituan.longcat.android;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.net.models.conversation.DeleteUserReqModel;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * 申请删除账号 callback
 */
public final class AccountUnregisteredCallback implements PublishCenter.ReceivedActionCallback {
    private static final String PUBLISH_ACTION_ACCOUNT_UNREGISTERED = "account_unregisted";
    public final MainApplication application;

    public AccountUnregisteredCallback(MainApplication application) {
        this.application = application;
    }

    @Override
    public final void onReceivedAction(String actionType, JSONObject params) {
        // The constant is compared with equals on the constant side, so a null actionType simply
        // does not match.
        if (PUBLISH_ACTION_ACCOUNT_UNREGISTERED.equals(actionType)) {
            LogUtil.d("注销账号");
            //弹出注销toast提示,不管在哪个页面
            UIHandlerUtils.INSTANCE.runOnUiThread(new ActionRunnable(application, 1));
            //清空订阅id和对话id
            IMManager.getInstance().listenerRegistered.set(false);
            CIPStorageUtil.getInstance().storage.remove("conversationId");
            // In the RxJava subscribe call, results go to LoginEventHandler mode 1 and errors go
            // to mode 2. The subscription is stored on the application so onTerminate can cancel
            // it. The delayed logout below is scheduled whatever the request's outcome.
            application.deleteUserSubscription = BusinessApiService.getInstance().apis
                    .deleteUser(new DeleteUserReqModel())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new LoginEventHandler(application, 1), new LoginEventHandler(application, 2));
            //2s后退出登录
            UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(new ActionRunnable(application, 2), 2000L);
        }
    }
}
