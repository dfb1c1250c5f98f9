/*
 * Default implementation of the login API. It checks session state, builds user-info responses
 * from the user held by MSIUsrCenter, starts the login activity, and handles logout. Each API
 * entry wraps the incoming context in a MsiCustomContext and a DefaultCustomCallback, then
 * delegates to fetchUserInfo or doLogin, or does the work inline. doLogin subscribes a
 * LoginCallbackAction to the user center's login events before it checks state. The action answers
 * on the first event and removes its own subscription. onActivityResult acts only on a non-OK
 * result, reporting it as a cancelled login.
 */
package com.meituan.msi.adapter.mtlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.DefaultCustomCallback;
import com.meituan.msi.api.IActivityResult;
import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.page.IPage;
import com.meituan.msi.user.MSIUsrCenter;
import com.meituan.msi.user.MTUserInfoImplResponse;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

public class IMtLogin implements IMsiMtLogin, IActivityResult {

    @MsiApiDefaultImpl
    @Override
    public final MtCheckSessionResponse checkSessionSync(IMsiContext ctx) {
        new MsiCustomContext((MsiContext) ctx);
        MSIUsrCenter msiUsrCenter = MSIUsrCenter.getInstance();
        // isLogin is set only when logged in; otherwise it keeps the field's default.
        MtCheckSessionResponse response = new MtCheckSessionResponse();
        if (msiUsrCenter.isLoggedIn()) {
            response.isLogin = true;
        }
        return response;
    }

    /**
     * The response is both passed to the callback and returned, so the sync variant can return it.
     * On the two failure paths, an error is reported and an empty MTUserInfoImplResponse is
     * returned without calling the callback.
     */
    public final MtUserInfoResponse fetchUserInfo(MsiCustomContext msiCustomContext, ICustomCallback<MtUserInfoResponse> callback) {

        MSIUsrCenter msiUsrCenter = MSIUsrCenter.getInstance();
        if (!msiUsrCenter.isLoggedIn()) {
            msiCustomContext.reportError(500, "用户未登录，获取userId失败", MSIError.createLevel1Error(10001));
            return new MTUserInfoImplResponse();
        }

        // 刷新并获取当前登录用户
        msiUsrCenter.refreshUserIfStale();
        User user = msiUsrCenter.user;
        // Being logged in does not guarantee a user object after the refresh. A null user is
        // reported as a level-2 error, while not being logged in is a level-1 error.
        if (user == null) {
            msiCustomContext.reportError(500, "获取用户信息失败，user为空", MSIError.createLevel2Error(20002));
            return new MTUserInfoImplResponse();
        }

        MTUserInfoImplResponse.MTUserInfoImpl userInfo = new MTUserInfoImplResponse.MTUserInfoImpl();
        userInfo.nickName = user.username;
        userInfo.avatarUrl = user.avatarurl;
        // Gender, country and language are fixed values, not read from the user.
        userInfo.gender = 0;
        CIPStorageCenter storageCenter = ApiPortalGlobalEnv.cipStorage;
        userInfo.country = "中国";
        userInfo.language = "zh_CN";
        userInfo.token = user.token;
        userInfo.userId = user.id;
        // userIdString is the decimal text of userId; for example, 12345 becomes "12345".
        userInfo.userIdString = String.valueOf(userInfo.userId);
        userInfo.userChannel = user.userChannel;
        userInfo.phoneNumber = user.mobile;
        userInfo.hasPassword = user.hasPassword;
        userInfo.safetyLevel = user.safetyLevel;
        // isNewUser is true only when newreg is exactly 1; 0 or 2 both give false.
        userInfo.isNewUser = user.newreg == 1;

        MtUserInfoResponse response = new MTUserInfoImplResponse();
        response.userInfo = userInfo;
        response.type = "mt";
        // unionId comes from the one-id stored on the device, and uuid comes from the global
        // provider.
        response.unionId = OneIdHandler.getInstance(ApiPortalGlobalEnv.context).getOneIdThroughLocal();
        response.uuid = ApiPortalGlobalEnv.provider.getUUID();
        callback.onSuccess(response);
        return response;
    }

    @MsiApiDefaultImpl
    @Override
    public final void getMTUserInfo(IMsiContext ctx) {
        MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) ctx);
        // The returned response is ignored here; the result leaves only through the callback, or
        // as an error on the context.
        fetchUserInfo(msiCustomContext, new DefaultCustomCallback<>(msiCustomContext));
    }

    @MsiApiDefaultImpl
    @Override
    public final MtUserInfoResponse getMTUserInfoSync(IMsiContext ctx) {
        MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) ctx);
        // onSuccess has already been called inside fetchUserInfo before this same object is
        // returned.
        return fetchUserInfo(msiCustomContext, new DefaultCustomCallback<>(msiCustomContext));
    }


    @MsiApiDefaultImpl
    @Override
    public final void getUserInfo(IMsiContext ctx) {
        MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) ctx);
        fetchUserInfo(msiCustomContext, new DefaultCustomCallback<>(msiCustomContext));

    }

    /**
     * Subscribes to login events before checking state, so the event raised by the login activity
     * is not missed. When already logged in, or when the login activity cannot be started, the
     * subscription is released and the answer is given immediately.
     */
    public final void doLogin(MsiCustomContext msiCustomContext, final ICustomCallback<MtLoginResponse> callback) {
        Context context = ApiPortalGlobalEnv.context;
        MSIUsrCenter msiUsrCenter = MSIUsrCenter.getInstance();
        msiUsrCenter.resetUserObserver();
        LoginCallbackAction action = new LoginCallbackAction(context, msiCustomContext, callback);
        // The subscription is stored on the action so the action can unsubscribe itself on the
        // first event, and so each early-exit branch below can release it.
        action.sub = msiUsrCenter.loginEvents.asObservable().subscribe(action);

        if (msiUsrCenter.isLoggedIn()) {
            // Already logged in, so no event is awaited. The subscription is dropped and the
            // answer comes from the current user.
            action.sub.unsubscribe();
            // 获取用户信息
            MSIUsrCenter msiUsrCenterIns = MSIUsrCenter.getInstance();
            msiUsrCenterIns.refreshUserIfStale();
            User user = msiUsrCenterIns.user;
            if (user != null) {
                MtLoginResponse response = new MtLoginResponse();
                // The login response's code field carries the user's token.
                response.code = user.token;

                callback.onSuccess(response);
            } else {
                msiCustomContext.reportError(500, "login activity returns success, but login check failed", MSIError.createLevel2Error(20002));
            }
        } else {
            // 没登录，要求用户登录
            Intent intent = new Intent();
            intent.setAction("com.meituan.android.intent.action.login");
            // Restricting the intent to this app's own package means only a login activity inside
            // the app can match.
            intent.setPackage(context.getPackageName());

            Context activity = msiCustomContext.getActivity();
            if (activity == null) {
                // Every failure branch unsubscribes before reporting, so a later login event
                // cannot also answer this call.
                action.sub.unsubscribe();
                msiCustomContext.reportError(500, "activity is null", MSIError.createLevel2Error(58999));
                return;
            }
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                ResolveInfo info = null;
                try {
                    // The first lookup uses MATCH_DEFAULT_ONLY. If it throws or finds nothing, the
                    // lookup below retries with no flags.
                    info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                } catch (RuntimeException e) {
                    ApiLog.e("login fail resolveActivity RuntimeException1");
                }
                if (info == null || info.activityInfo == null) {
                    try {
                        // An exception here leaves info as it was, which leads to the
                        // "resolveActivity is null" error below.
                        info = packageManager.resolveActivity(intent, 0);
                    } catch (RuntimeException e) {
                    }
                }
                if (info != null && info.activityInfo != null) {
                    // The subscription stays active here. On success, LoginCallbackAction answers
                    // when the login event arrives; request code 97 identifies the activity
                    // result.
                    msiCustomContext.startActivityForResult(intent, 97);
                } else {
                    action.sub.unsubscribe();
                    msiCustomContext.reportError(500, "resolveActivity is null", new MSIError(3, 20005));
                }
            } else {
                action.sub.unsubscribe();
                msiCustomContext.reportError(500, "packageManager is null", MSIError.createLevel2Error(20004));
            }
        }
    }

    @MsiApiDefaultImpl
    @Override
    public final void msiLogin(IMsiContext ctx) {
        MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) ctx);
        doLogin(msiCustomContext, new DefaultCustomCallback<>(msiCustomContext));
    }

    @MsiApiDefaultImpl
    @Override
    public final void msiMtLogin(IMsiContext ctx) {
        MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) ctx);
        doLogin(msiCustomContext, new DefaultCustomCallback<>(msiCustomContext));
    }

    @MsiApiDefaultImpl
    @Override
    public final void msiMtLogout(MtLogoutParam param, IMsiContext ctx) {
        MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) ctx);
        DefaultCustomCallback<String> callback = new DefaultCustomCallback<>(msiCustomContext);
        // Only an eventFrom of exactly "user" takes the positive-logout path. TextUtils.equals
        // treats a null eventFrom as not equal.
        boolean positiveLogout = TextUtils.equals("user", param.eventFrom);
        if (positiveLogout) {
            Objects.requireNonNull(MSIUsrCenter.getInstance());
            try {
                UserCenter.getInstance(ApiPortalGlobalEnv.context).positiveLogout();
            } catch (Exception e) {
                ApiLog.e(new StringBuilder("exception when positiveLogout log out: ").append(e.toString()).toString());
                // Returning here keeps callback.onSuccess from also being called after a failed
                // logout.
                msiCustomContext.reportError(500, "positiveLogout log out failed", MSIError.createLevel2Error(20001));
                return;
            }
            // Runs only when positiveLogout did not throw.
            callback.onSuccess("");
        } else {
            // containerId and pagePath default to empty strings when there is no container info or
            // no page path.
            String containerId = "";
            if (msiCustomContext.getContainerInfo() != null) {
                containerId = msiCustomContext.getContainerInfo().containerId;
            }
            MSIUsrCenter msiUsrCenter = MSIUsrCenter.getInstance();
            String pagePath = "";
            IPage page = msiCustomContext.msiContext.getPage();
            if (page != null && page.getPagePath() != null) {
                IPage currentPage = msiCustomContext.msiContext.getPage();
                pagePath = currentPage != null ? currentPage.getPagePath() : null;
            }
            // The callback is handed on to the logout call instead of being answered here.
            msiUsrCenter.logout(msiCustomContext, containerId, pagePath, callback);
        }
    }

    /**
     * Answers one doLogin call from the first login event it receives. doLogin assigns sub after
     * construction, so call checks it for null.
     */
    public static final class LoginCallbackAction implements Action1<UserCenter.LoginEvent> {

        public Subscription sub;
        public final MsiCustomContext msiCustomContext;
        public final ICustomCallback callback;
        public final Context androidContext;

        public LoginCallbackAction(Context androidContext, MsiCustomContext msiCustomContext, ICustomCallback callback) {
            this.msiCustomContext = msiCustomContext;
            this.callback = callback;
            this.androidContext = androidContext;
        }

        @Override
        public final void call(UserCenter.LoginEvent loginEvent) {
            // Unsubscribing first makes the action one-shot, so later login events do not answer
            // the same request again.
            if (sub != null && !sub.isUnsubscribed()) {
                sub.unsubscribe();
            }
            // Without an Android context, the event is dropped and nothing is reported to the
            // caller.
            if (androidContext == null) {
                return;
            }
            // Only login and update events count as success; any other type is reported as level-2
            // error 20006.
            if (loginEvent.type != UserCenter.LoginEventType.login &&
                    loginEvent.type != UserCenter.LoginEventType.update) {
                msiCustomContext.reportError(500, "", MSIError.createLevel2Error(20006));
            } else {
                MSIUsrCenter msiUsrCenter = MSIUsrCenter.getInstance();
                // Login state is checked again rather than trusting the event, and a null user
                // after the refresh is reported as an error.
                if (msiUsrCenter.isLoggedIn()) {
                    msiUsrCenter.refreshUserIfStale();
                    User user = msiUsrCenter.user;
                    if (user == null) {
                        msiCustomContext.reportError(500, "login activity returns success, but login check failed", MSIError.createLevel2Error(20002));
                        return;
                    }
                    MtLoginResponse response = new MtLoginResponse();
                    response.code = user.token;
                    callback.onSuccess(response);
                } else {
                    msiCustomContext.reportError(500, "", MSIError.createLevel1Error(10001));
                }
            }

        }

    }


    /**
     * Logs every login event it receives and does nothing else.
     */
    public static final class UserChangeAction implements Action1<UserCenter.LoginEvent> {
        @Override
        public final void call(UserCenter.LoginEvent loginEvent) {
            ApiLog.e("MTUserAPI loginEvent: " + loginEvent);
        }
    }

    @MsiApiDefaultImpl
    @Override
    public final void mtCheckSession(IMsiContext iMsiContext) {
        MsiCustomContext msiCustomContext = new MsiCustomContext((MsiContext) iMsiContext);
        ICustomCallback<Object> callback = new DefaultCustomCallback<>(msiCustomContext);
        // Success carries a null payload. Only login state is checked, not the user object.
        if (MSIUsrCenter.getInstance().isLoggedIn()) {
            callback.onSuccess(null);
        } else {
            msiCustomContext.reportError(500, "没有获取到用户信息", MSIError.createLevel1Error(10001));
        }
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data, MsiContext msiContext) {
        // An OK result does nothing here; doLogin's subscription answers once the login event
        // arrives.
        if (Activity.RESULT_OK != resultCode) {
            msiContext.onError("取消登录", MSIError.createLevel1Error(10202));
        }
    }
}
