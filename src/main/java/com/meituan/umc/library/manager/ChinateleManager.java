/*
 * Adapts the CtAuth SDK to IMobileManager. Each call issues a requestPreLogin with the stored
 * setting and a ResultListener wrapper. The wrapper parses the JSON reply string into UMCLoginInfo
 * or UMCPhoneInfo and reports to the caller's callback. login and preLogin send the same request
 * and differ only in which wrapper reads the reply. The two string arguments are not used.
 */
package com.meituan.umc.library.manager;

import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;

import org.json.JSONObject;

public class ChinateleManager implements IMobileManager {
    public CtAuth auth;
    public CtSetting setting;

    public ChinateleManager(CtAuth auth, CtSetting setting) {
        this.auth = auth;
        this.setting = setting;
    }

    /**
     * Times the request from wrapper construction to reply. It maps the reply's data.accessCode to
     * accessToken and data.gwAuth to uniqueId.
     */
    public static class LoginCallbackWrapper implements ResultListener {
        public ILoginCallback callback;
        long startTime;

        public LoginCallbackWrapper(ILoginCallback callback) {
            this.callback = callback;
            startTime = System.currentTimeMillis();
        }

        @Override
        public final void onResult(String result) {
            long endTime = System.currentTimeMillis();
            Log.d("ChinateleManager", "login consume time:" + (endTime - startTime));
            if (callback == null) return;
            try {
                JSONObject json = new JSONObject(result);
                // A missing "result" reads as 0. So a reply such as {"msg":"x"} takes the success
                // branch, finds no data, and calls onFail(0, "x").
                int resultCode = json.optInt("result");
                String msg = json.optString("msg", "未知错误");
                if (resultCode == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String accessToken = data.optString("accessCode", "");
                        String uniqueId = data.optString("gwAuth", "");
                        UMCLoginInfo umcLoginInfo = new UMCLoginInfo();
                        umcLoginInfo.accessToken = accessToken;
                        umcLoginInfo.uniqueId = uniqueId;
                        callback.onSuccess(umcLoginInfo);
                    } else {
                        callback.onFail(resultCode, msg);
                    }
                } else {
                    callback.onFail(resultCode, msg);
                }
            } catch (Throwable e) {
                callback.onFail(-1000, "缺失的返回数据");
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles results the same way as the login wrapper, but copies number, accessCode,
     * expiredTime and gwAuth into UMCPhoneInfo.
     */
    public static class PreLoginCallbackWrapper implements ResultListener {
        public IPreLoginCallback callback;
        long startTime;

        public PreLoginCallbackWrapper(IPreLoginCallback callback) {
            this.callback = callback;
            startTime = System.currentTimeMillis();
        }

        @Override
        public final void onResult(String result) {
            long endTime = System.currentTimeMillis();
            Log.d("ChinateleManager", "preLogin consume time:" + (endTime - startTime));
            if (callback == null) return;
            try {
                JSONObject json = new JSONObject(result);
                int resultCode = json.optInt("result");
                String msg = json.optString("msg", "未知错误");
                if (resultCode == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // A missing number falls back to the same default text used for msg, not
                        // to an empty string. A missing expiredTime becomes -1.
                        String phoneNum = data.optString("number", "未知错误");
                        String accessCode = data.optString("accessCode", "");
                        int expiredTime = data.optInt("expiredTime", -1);
                        String gwAuth = data.optString("gwAuth", "");
                        UMCPhoneInfo umcPhoneInfo = new UMCPhoneInfo();
                        umcPhoneInfo.securityPhone = phoneNum;
                        umcPhoneInfo.accessCode = accessCode;
                        umcPhoneInfo.expiredTime = expiredTime;
                        umcPhoneInfo.gwAuth = gwAuth;
                        callback.onSuccess(umcPhoneInfo);
                    } else {
                        callback.onFail(resultCode, msg);
                    }
                } else {
                    callback.onFail(resultCode, msg);
                }
            } catch (Throwable e) {
                callback.onFail(-1000, "缺失的返回数据");
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void login(String s, String s2, ILoginCallback iLoginCallback) {
        if (auth != null) {
            auth.requestPreLogin(setting, new LoginCallbackWrapper(iLoginCallback));
        }
    }

    @Override
    public final void preLogin(String s, String s2, IPreLoginCallback iPreLoginCallback) {
        if (auth != null) {
            auth.requestPreLogin(setting, new PreLoginCallbackWrapper(iPreLoginCallback));
        }
    }
}
