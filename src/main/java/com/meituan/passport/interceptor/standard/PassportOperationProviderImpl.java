/*
 * Implements the passport operation provider by forwarding to the user-center and user-lock
 * singletons. getToken reads the stored token. logoutWithoutCheck builds a LogoutInfo and logs out
 * without checks. popLoginTipsDialog shows a lock/login prompt on the current foreground activity.
 * The dialog path needs a live, non-finishing activity and hands the UI work to the main thread.
 */
package com.meituan.passport.interceptor.standard;

import android.app.Activity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserLockHandler;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.PassportLifeCycleCallbacks;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;

public class PassportOperationProviderImpl implements IPassportOperationProvider {
    public PassportOperationProviderImpl() {
    }

    /**
     * 获取token
     */
    @Override
    public final String getToken() {
        return UserCenter.getInstance(ContextSingleton.context).getToken();
    }

    /**
     * 无需检查直接进行登出操作
     * @param reason    reason参数
     * @param launchUrl url参数
     * @param forceLogoutCode   登出码
     * @param extra     扩展参数
     */
    @Override
    public final void logoutWithoutCheck(String reason, String launchUrl, int forceLogoutCode, HashMap<String, String> extra) {
        HashMap<String, String> logExtra = new HashMap<>();
        logExtra.put("is_mtcp_logout", "1");
        // launchUrl and forceLogoutCode are wrapped together as the native URL data; the only
        // extra field sent with this logout is is_mtcp_logout=1.
        LogoutInfo logoutInfo = new LogoutInfo(reason, new LogoutInfo.NativeUrlData(launchUrl, forceLogoutCode), logExtra);
        // The second argument is null, so no callback is passed and the caller learns nothing
        // about the logout's result.
        UserCenter.getInstance(ContextSingleton.context).logoutWithoutCheck(logoutInfo, null);
    }

    /**
     * 统一登录弹窗
     * @param errorCode 对应的errorCode
     */
    @Override
    public final void popLoginTipsDialog(String errorTip, String errorTitle, final int errorCode, HashMap<String, String> extra) {
        final Activity activity = PassportLifeCycleCallbacks.getInstance().getCurrentActivity();

        // Without a usable activity there is nothing to host the dialog, so the request is logged
        // and dropped.
        if (activity == null || activity.isFinishing()) {
            LoganManager.logTagged("popLoginTipsDialog", "activity is null or activity isFinishing = " + activity, "");
            return;
        }
        // On the login page only code 401 is suppressed; any other code still goes on to the
        // dialog.
        if (activity instanceof LoginActivity) {
            //401 + 登录页面不弹窗
            if (errorCode == 401) {
                return;
            }
        } else {
            LoganManager.logTagged("popLoginTipsDialog",
                    new StringBuilder("activity.getClass().getName = ")
                    .append(activity.getClass().getName()).toString(), "");
        }

        final String username;
        UserCenter userCenter = UserCenter.getInstance(activity);
        // The username is filled only for a logged-in user; otherwise null is passed on.
        if (userCenter.isLogin()) {
            username = userCenter.getUser().username;
        } else {
            username = null;
        }
        final String errorDesp = "";
        final String unlockUrl = "";
        // The activity, code and username are captured as final locals so the Runnable can use
        // them when it later runs on the main thread.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                UserLockHandler.getInstance().handleUserLock(activity, errorCode, errorDesp, username, unlockUrl, null, 1);
            }
        });
    }
}
