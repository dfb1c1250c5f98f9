/*
 * Handles account events as one RxJava Action1; the kind given at construction decides how call
 * reads its argument. Kind 0 takes a UserCenter.LoginEvent. On login or update it copies the
 * user's token, id, name and avatar into CIPStorageUtil and Mark, sets the MainApplication fields,
 * re-registers the shared IM connect listener, reconnects IM and opens the conversation screen. On
 * logout it clears login and IM state, reconnects, and schedules ActionRunnable 200 ms later. Kind
 * 1 takes a BaseResponse and any other kind a Throwable; both end in MainApplication.logout().
 */
package com.meituan.longcat.android;

import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.IMManager;
import com.meituan.longcat.android.init.TokenTask;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.mark.baseline.Mark;
import com.meituan.msi.MSI;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imui.IMUIManager;

import java.util.Objects;

import rx.functions.Action1;

public final class LoginEventHandler implements Action1 {
    /**
     * Picks the branch in call: 0 for login events, 1 for a response object, any other value for
     * an error object.
     */
    public final int kind;
    public final MainApplication application;

    public LoginEventHandler(MainApplication mainApplication, int kind) {
        this.kind = kind;
        this.application = mainApplication;
    }

    /**
     * The runtime type of the argument must match kind, because each branch casts it directly; a
     * mismatched object fails with ClassCastException.
     */
    @Override // rx.functions.Action1
    public final void call(Object result) {
        switch (this.kind) {
            case 0: {
                MainApplication mainApplication = this.application;
                UserCenter.LoginEvent loginEvent = (UserCenter.LoginEvent) result;
                MainApplication current = MainApplication.instance;
                Objects.requireNonNull(mainApplication);
                // Login and update share one path, and it first clears the loggingOut flag on the
                // application.
                if (UserCenter.LoginEventType.login.equals(loginEvent.type) || UserCenter.LoginEventType.update.equals(loginEvent.type)) {
                    mainApplication.loggingOut = false;
                    LoginManager loginManager = LoginManager.INSTANCE;
                    User user = UserCenter.getInstance(MainApplication.getAppContext()).getUser();
                    UserCenter instance = UserCenter.getInstance(MainApplication.getAppContext());
                    // Token, id and login type are stored only when UserCenter returns an
                    // instance; the name and avatar below depend only on user being non-null.
                    if (instance != null) {
                        CIPStorageUtil.getInstance().setString("userToken", instance.getToken());
                        CIPStorageUtil.getInstance().setString("userId", String.valueOf(instance.getUserId()));
                        Mark.setEnvironmentValue("loginType", instance.getLoginType());
                        if (user != null) {
                            // user.id is a long, turned into decimal text for Mark.
                            Mark.setEnvironmentValue("userId", Long.toString(user.id));
                            Mark.setEnvironmentValue("userLoginToken", user.token);
                        }
                    }
                    if (user != null) {
                        CIPStorageUtil.getInstance().setString("UserName", user.username);
                        CIPStorageUtil.getInstance().setString("AvatarUrl", user.avatarurl);
                    }
                    StringBuilder message = new StringBuilder("登录成功：");
                    message.append(loginManager.getUserId());
                    LogUtil.logWithTag("MainApplication", message.toString());
                    MSI.publishEvent("login", "LongCatApp");
                    // The application's userId and token are read back from LoginManager, not
                    // taken from the UserCenter values stored above.
                    mainApplication.userId = loginManager.getUserId();
                    mainApplication.token = loginManager.getToken();
                    IMUIManager.getInstance().callback = androidx.constraintlayout.core.state.a_2.n;
                    // Removing before adding keeps the same listener from being registered twice
                    // when several login or update events arrive in a row.
                    IMClient.getInstance().removeConnectListener(mainApplication.connectListener);
                    IMClient.getInstance().addConnectListener(mainApplication.connectListener);
                    IMClient.getInstance().reconnect();
                    ConversationActivity.startConversationActivity(mainApplication);
                    TokenTask.uploadToken(mainApplication.getApplicationContext());
                    return;
                } else if (loginEvent.type == UserCenter.LoginEventType.logout) {
                    LoginManager.INSTANCE.clearLoginInfo();
                    LogUtil.logWithTag("MainApplication", "退出登录");
                    MSI.publishEvent("logout", "LongCatApp");
                    IMManager.getInstance().listenerRegistered.set(false);
                    // Later reads of conversationId find no value left over from the account that
                    // logged out.
                    CIPStorageUtil.getInstance().storage.remove("conversationId");
                    IMClient.getInstance().removeConnectListener(mainApplication.connectListener);
                    IMClient.getInstance().addConnectListener(mainApplication.connectListener);
                    IMClient.getInstance().reconnect();
                    // ActionRunnable of kind 0 runs on the UI thread 200 ms after the reconnect
                    // call is made.
                    UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(new ActionRunnable(mainApplication, 0), 200);
                    return;
                } else if (loginEvent.type == UserCenter.LoginEventType.cancel) {
                    LogUtil.logWithTag("MainApplication", "observeUserLogin 取消登录");
                    return;
                } else {
                    // Any event type other than login, update, logout or cancel is only logged.
                    LogUtil.logWithTag("MainApplication", "observeUserLogin 取消登录2");
                    return;
                }
            }
            case 1: {
                MainApplication mainApplication = this.application;
                BaseResponse baseResponse = (BaseResponse) result;
                MainApplication current = MainApplication.instance;
                Objects.requireNonNull(mainApplication);
                LogUtil.logWithTag("MainApplication", "注销成功");
                // A response of any content leads to the same local logout; baseResponse is not
                // inspected.
                mainApplication.logout();
                return;
            }
            default: {
                MainApplication mainApplication = this.application;
                // error may be null; the log line then contains the text null instead of a
                // message.
                Throwable error = (Throwable) result;
                MainApplication current = MainApplication.instance;
                // A failed request still logs the user out locally, as the success branch does.
                mainApplication.logout();
                LogUtil.logWithTag("MainApplication", new StringBuilder("注销失败：").append(error == null ? null : error.getMessage()).toString());
                return;
            }
        }
    }
}
