/*
 * Handles recommend-login error 101301 by opening a web page where the user binds a phone or
 * unlocks the account, then waits for the page to answer through a broadcast. handleError records
 * preferStatus and picks a URL from the error's userstatus and needVerify. It opens that URL with
 * parameters from buildSceneParams, attaches a listener, hides the progress dialog and returns
 * completeSubject's observable so the login stream stays open. When the bind-mobile broadcast
 * arrives, copeWithH5Result maps the page's result to navigation, fallback, user deletion or login
 * success, then completes completeSubject. Other errors or non-recommend mode return the error
 * unchanged.
 */
package com.meituan.passport.handler.resume.recommend;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.meituan.passport.ReceiverManager;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.api.webapi.BackGroundUnfreezeApi;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.ErrorCodeUtil;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.data.BindPhoneH5Result;
import com.meituan.passport.handler.resume.recommend.data.NotBindPhoneErrorData;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;
import com.meituan.passport.recommend.UserIdBindMobileBroadcastReceiver;
import com.meituan.passport.recommend.UserIdBindMobileReceiverManager;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.subjects.PublishSubject;

public class NotBindPhoneHandler<T> extends ErrorResumeHandler<T> {
    /**
     * Forwarded to handleLoginSuccess. The value 200 sends a bind success through
     * DynamicAccountLoginFragment.LoginCallback instead of successCallback.onSuccess.
     */
    public int loginType;
    /**
     * May be null; a bind success then runs only handleLoginSuccess.
     */
    public SuccessCallBacks successCallback;
    /**
     * Recommended user id captured at construction and deleted when the page reports 101307 or
     * 101309. It stays 0 outside recommend mode.
     */
    public long userId;
    public PublishSubject<T> completeSubject = PublishSubject.create();
    /**
     * Refreshed on each handleError call and sent to the web page by buildSceneParams, so it is
     * null if buildSceneParams runs before any handleError.
     */
    public String preferStatus;

    public NotBindPhoneHandler(FragmentActivity fragmentActivity, int loginType, SuccessCallBacks successCallBacks) {
        super(fragmentActivity);
        this.loginType = loginType;
        this.successCallback = successCallBacks;
        if (RecommendHelper.getInstance().isRecommendMode()) {
            this.userId = RecommendHelper.getInstance().recommendBean.userId;
        }
    }

    @Override
    public final Observable<T> handleError(final ApiException apiException, final FragmentActivity fragmentActivity) {
        LoganManager.logTagged("NotBindPhoneErrorResumeHandler.errorResume", "exception = " + (apiException != null ? apiException.toString() : ""), new StringBuilder("isMainThread = ").append(Utils.isMainThread()).toString());
        if (!RecommendHelper.getInstance().isRecommendMode()) {
            return Observable.error(apiException);
        }
        this.preferStatus = LoginFunnelManager.getInstance().getPreferStatus();
        // Only 101301 with a non-empty data payload is handled. The parsed NotBindPhoneErrorData
        // is dereferenced without a null check.
        if (apiException != null && apiException.code == 101301 && !TextUtils.isEmpty(apiException.data)) {
            LoginFunnelManager funnelManager = LoginFunnelManager.getInstance();
            Objects.requireNonNull(funnelManager);
            HashMap hashMap = new HashMap();
            funnelManager.fillCommonParams(hashMap, "-999");
            StatisticsUtils.reportModelViewWithParams(fragmentActivity, "b_group_ws6vt7ls_mv", "c_edycunb", hashMap);
            final NotBindPhoneErrorData notBindPhoneErrorData = (NotBindPhoneErrorData) Utils.parseErrorData(apiException, NotBindPhoneErrorData.class);
            String unlockUrl;
            // A userstatus other than 100 or 128 opens the bind-phone page with scene
            // "recommendLogin". For 100 or 128 an unlock page opens with scene "noBindPhone": the
            // server-provided unlock URL when needVerify is set, otherwise the fixed success page.
            if (notBindPhoneErrorData.userstatus != 100 && notBindPhoneErrorData.userstatus != 128) {
                int environment = PassportPlugins.getInstance().getEnvironmentPlugin().getEnvironment();
                unlockUrl = "https://account.example/user/bind-phone";
                // Environment 3 points to the test host over plain HTTP
                if (environment == 3) {
                    unlockUrl = "https://account.example/user/bind-phone"
                            .replace("account.example", "account.test.example")
                            .replace("https://", "http://");
                }
                Utils.openUrl(fragmentActivity, unlockUrl, buildSceneParams("recommendLogin", notBindPhoneErrorData));
            } else {
                if (notBindPhoneErrorData.needVerify) {
                    unlockUrl = BackGroundUnfreezeApi.getUnlockUrl();
                } else {
                    int environment = PassportPlugins.getInstance().getEnvironmentPlugin().getEnvironment();
                    unlockUrl = "https://passport.example/useraccount/new/unlock/success";
                    if (environment == 3) {
                        unlockUrl = "https://passport.example/useraccount/new/unlock/success"
                                .replace("passport.example", "passport.test.example")
                                .replace("https://", "http://");
                    }
                }
                Utils.openUrl(fragmentActivity, unlockUrl, buildSceneParams("noBindPhone", notBindPhoneErrorData));
            }
            LoganManager.logTagged("NotBindPhoneErrorResumeHandler.errorResume", "baseUrl=" + unlockUrl, "");
            // The listener is attached to the manager's receiver, which is read right after
            // registering with this activity.
            UserIdBindMobileReceiverManager.getInstance().register(fragmentActivity);
            final UserIdBindMobileBroadcastReceiver userIdBindMobileBroadcastReceiver = UserIdBindMobileReceiverManager.getInstance().mReceiver;
            ReceiverManager.getInstance().addListener(userIdBindMobileBroadcastReceiver, new ReceiverManager.ReceiverListener() {
                @Override
                public void fail(Intent intent) {
                }

                @Override
                public void success(Intent intent) {
                    BindPhoneH5Result bindPhoneH5Result;
                    LoganManager.logTagged("NotBindPhoneErrorResumeHandler.onReceive", "ACTION_PASSPORT_RECOMMEND_BIND_MOBILE", "");
                    // Only the bind-mobile action is handled, but the listener removes itself
                    // after any success callback, including a null intent or another action.
                    if (intent != null && intent.getAction() != null) {
                        if ("KNB.Channel.Account.RecommendLogin.BindMobile".equals(intent.getAction())) {
                            try {
                                // Parses the JSON under the "data" extra. A missing extra,
                                // malformed JSON or any other Throwable falls back to a new
                                // BindPhoneH5Result, and copeWithH5Result still runs with it.
                                bindPhoneH5Result = (BindPhoneH5Result) new Gson().fromJson(intent.getExtras().get("data").toString(), BindPhoneH5Result.class);
                            } catch (Throwable throwable) {
                                bindPhoneH5Result = new BindPhoneH5Result();
                                LoganManager.logTagged("NotBindPhoneErrorResumeHandler.onReceive", new StringBuilder("e = ").append(throwable.getMessage()).toString(), "");
                            }
                            LoganManager.logTagged("NotBindPhoneErrorResumeHandler.onReceive", bindPhoneH5Result.toString(), "");
                            NotBindPhoneHandler.this.copeWithH5Result(bindPhoneH5Result, fragmentActivity, apiException);
                        }
                    }
                    ReceiverManager.getInstance().removeListener(userIdBindMobileBroadcastReceiver, this);
                }
            });
            // The progress dialog is hidden because the request ends here and the web page takes
            // over.
            ProgressDialogFragment.hide(fragmentActivity.getSupportFragmentManager());
            PublishSubject<T> publishSubject = this.completeSubject;
            return publishSubject != null ? publishSubject.asObservable() : Observable.error(apiException);
        }
        return Observable.error(apiException);
    }

    /**
     * bindPhoneType takes precedence over refreshUserState, and whichever one is used is saved as
     * the error code before dispatch. Codes are compared as strings, so "101304" matches
     * String.valueOf(101304). Whatever branch runs, including none, completeSubject is completed
     * at the end, which ends the stream returned by handleError.
     */
    private void copeWithH5Result(BindPhoneH5Result bindPhoneH5Result, FragmentActivity fragmentActivity, ApiException apiException) {
        if (!TextUtils.isEmpty(bindPhoneH5Result.bindPhoneType)) {
            ErrorCodeUtil.saveErrorCode(bindPhoneH5Result.bindPhoneType);
            if (TextUtils.equals(bindPhoneH5Result.bindPhoneType, String.valueOf(101292))) {
                RecommendHelper.getInstance().jumpToNormalLogin(fragmentActivity);
            } else if (TextUtils.equals(bindPhoneH5Result.bindPhoneType, String.valueOf(101304))) {
                // The original 101301 exception from handleError is passed here, not one that
                // carries 101304.
                LoginUtils.handleLoginError(fragmentActivity, apiException);
            } else if (TextUtils.equals(bindPhoneH5Result.bindPhoneType, String.valueOf(101000))) {
                RecommendHelper.getInstance().showServerErrorFallback(fragmentActivity);
            } else if (TextUtils.equals(bindPhoneH5Result.bindPhoneType, String.valueOf(101307)) || TextUtils.equals(bindPhoneH5Result.bindPhoneType, String.valueOf(101309))) {
                RecommendHelper.getInstance().showServerErrorFallback(fragmentActivity);
                RecommendUserManager.getInstance().deleteUser(this.userId);
            } else if (TextUtils.equals(bindPhoneH5Result.bindPhoneType, "bindPhoneSuccess")) {
                LoginFunnelManager funnelManager = LoginFunnelManager.getInstance();
                Objects.requireNonNull(funnelManager);
                HashMap hashMap = new HashMap();
                funnelManager.fillCommonParams(hashMap, "-999");
                StatisticsUtils.reportModelViewWithParams(fragmentActivity, "b_group_ly1kg3z8_mv", "c_edycunb", hashMap);
                // Gson leaves user null when the page's JSON has no user field, and that null goes
                // on to the callbacks and handleLoginSuccess.
                User user = bindPhoneH5Result.user;
                SuccessCallBacks successCallBacks = this.successCallback;
                if (successCallBacks != null) {
                    // Anything thrown by the callbacks is logged and swallowed, so
                    // handleLoginSuccess below still runs.
                    try {
                        if (successCallBacks instanceof SuccessCallback) {
                            ((SuccessCallback) successCallBacks).loginUtilEnabled = false;
                        }
                        if (this.loginType == 200) {
                            DynamicAccountLoginFragment.LoginCallback.notifyResult(2, fragmentActivity, true);
                        } else {
                            successCallBacks.onSuccess(user);
                        }
                    } catch (Throwable throwable) {
                        LoganManager.logTagged("NotBindPhoneErrorResumeHandler.copeWithH5Result", new StringBuilder("throwable = ").append(throwable.getMessage()).toString(), "");
                    }
                }
                // Runs whether successCallback was null, succeeded or threw.
                LoginUtils.handleLoginSuccess(user, fragmentActivity, this.loginType, 900, true);
            }
        } else if (!TextUtils.isEmpty(bindPhoneH5Result.refreshUserState)) {
            ErrorCodeUtil.saveErrorCode(bindPhoneH5Result.refreshUserState);
            if (TextUtils.equals(bindPhoneH5Result.refreshUserState, String.valueOf(101000))) {
                RecommendHelper.getInstance().showServerErrorFallback(fragmentActivity);
            } else if (TextUtils.equals(bindPhoneH5Result.refreshUserState, String.valueOf(101307)) || TextUtils.equals(bindPhoneH5Result.refreshUserState, String.valueOf(101309))) {
                RecommendHelper.getInstance().showServerErrorFallback(fragmentActivity);
                RecommendUserManager.getInstance().deleteUser(this.userId);
            }
        }
        this.completeSubject.onCompleted();
    }

    /**
     * For example, sceneType "recommendLogin" with needVerify true and userstatus 0 yields
     * sceneType, notitlebar "1", needVerify "true", unlockType "0", request_code,
     * bindMobileLoginTicket and preferStatus. With userstatus 100 the ticket goes under "ticket"
     * instead, and notitlebar and needVerify are added only for "recommendLogin". Values can be
     * null where the error data lacks them.
     */
    public final Map<String, String> buildSceneParams(String sceneType, NotBindPhoneErrorData notBindPhoneErrorData) {
        HashMap params = new HashMap<>();
        params.put("sceneType", sceneType);
        if (TextUtils.equals(sceneType, "recommendLogin")) {
            params.put("notitlebar", "1");
            params.put("needVerify", String.valueOf(notBindPhoneErrorData.needVerify));
        }
        params.put("unlockType", String.valueOf(notBindPhoneErrorData.userstatus));
        if (notBindPhoneErrorData.needVerify) {
            params.put("request_code", notBindPhoneErrorData.requestCode);
        }
        if (notBindPhoneErrorData.userstatus == 0) {
            params.put("bindMobileLoginTicket", notBindPhoneErrorData.bindMobileLoginTicket);
        } else {
            params.put("ticket", notBindPhoneErrorData.ticket);
        }
        params.put("preferStatus", this.preferStatus);
        return params;
    }
}
