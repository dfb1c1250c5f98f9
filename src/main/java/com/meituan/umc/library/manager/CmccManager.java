/*
 * Adapts the AuthnHelper SDK to IMobileManager. login and preLogin pass their two strings and a
 * TokenListener wrapper to the helper. The wrapper turns the JSON reply into UMCLoginInfo or
 * UMCPhoneInfo for the caller's callback. Both wrappers treat resultCode 103000 as success.
 * Anything else is a failure, including a missing code, which is read as -1000.
 */
package com.meituan.umc.library.manager;

import android.util.Log;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;

import org.json.JSONObject;

public class CmccManager implements IMobileManager {

    public AuthnHelper authnHelper;
    /**
     * Only controls the console line that preLogin prints.
     */
    public boolean debug;

    public CmccManager(AuthnHelper authnHelper, boolean debug) {
        this.authnHelper = authnHelper;
        this.debug = debug;
    }

    /**
     * startTime is taken when the wrapper is built, just before the helper call, so the logged
     * time covers the whole request.
     */
    public static class LoginCallbackWrapper implements TokenListener {
        public ILoginCallback callback;
        public long startTime;

        public LoginCallbackWrapper(ILoginCallback callback) {
            this.callback = callback;
            startTime = System.currentTimeMillis();
        }

        @Override
        public final void onGetTokenComplete(JSONObject json) {
            long endTime = System.currentTimeMillis();
            Log.d("CmccManager", "login consume time:" + (endTime - startTime));
            if (callback == null) return;
            if (json != null) {
                // Example: a reply with no resultCode gives -1000, fails the 103000 check, and
                // reaches onFail(-1000, the resultDesc text or the default text).
                int resultCode = json.optInt("resultCode", -1000);
                if (resultCode == 103000) {
                    String token = json.optString("token", "");
                    String openId = json.optString("openId", "");
                    UMCLoginInfo umcLoginInfo = new UMCLoginInfo();
                    umcLoginInfo.accessToken = token;
                    umcLoginInfo.uniqueId = openId;
                    callback.onSuccess(umcLoginInfo);
                } else {
                    // Login failures read their text from "resultDesc", while the preLogin wrapper
                    // reads "desc".
                    String desc = json.optString("resultDesc", "未知错误");
                    callback.onFail(resultCode, desc);
                }
            } else {
                // A null reply gives onFail(-1000) with the fixed missing-data text. A null
                // callback suppresses every report.
                callback.onFail(-1000, "缺失的返回数据");
            }
        }
    }

    /**
     * Times and checks the preLogin reply the same way as the login wrapper.
     */
    public static class PreLoginCallbackWrapper implements TokenListener {
        public IPreLoginCallback callback;
        public long startTime;

        public PreLoginCallbackWrapper(IPreLoginCallback callback) {
            this.callback = callback;
            startTime = System.currentTimeMillis();
        }

        @Override
        public final void onGetTokenComplete(JSONObject json) {
            long endTime = System.currentTimeMillis();
            Log.d("CmccManager", "preLogin consume time:" + (endTime - startTime));
            if (callback == null) return;
            if (json != null) {
                int resultCode = json.optInt("resultCode", -1000);
                if (resultCode == 103000) {
                    // A missing securityphone becomes an empty string, as login does for a missing
                    // token. No other fields are copied.
                    String phoneNum = json.optString("securityphone", "");
                    UMCPhoneInfo umcPhoneInfo = new UMCPhoneInfo();
                    umcPhoneInfo.securityPhone = phoneNum;
                    callback.onSuccess(umcPhoneInfo);
                } else {
                    String desc = json.optString("desc", "未知错误");
                    callback.onFail(resultCode, desc);
                }
            } else {
                callback.onFail(-1000, "缺失的返回数据");
            }
        }
    }

    @Override
    public final void login(String authTypeStr, String businessName, ILoginCallback callback) {
        if (authnHelper != null) {
            authnHelper.h(authTypeStr, businessName, new LoginCallbackWrapper(callback));
        } else {
            // With a null helper the callback gets the same failure as a missing reply.
            new LoginCallbackWrapper(callback).onGetTokenComplete(null);
        }
    }

    @Override
    public final void preLogin(String s, String s2, IPreLoginCallback preLoginCallback) {
        if (debug) {
            System.out.println("CmccManager->当前是一键登录:");
        }
        if (authnHelper != null) {
            authnHelper.g(s, s2, new PreLoginCallbackWrapper(preLoginCallback));
        } else {
            // The wrapper is called directly, so this failure arrives on the caller's thread
            // before preLogin returns.
            new PreLoginCallbackWrapper(preLoginCallback).onGetTokenComplete(null);
        }
    }
}
