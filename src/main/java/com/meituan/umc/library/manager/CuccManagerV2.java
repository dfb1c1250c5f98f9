/*
 * Adapts the Ztuni SDK to IMobileManager. login and preLogin each pass an anonymous
 * OperationCallback to Ztuni. Its a method receives a LoginResult to map, and its b method
 * receives a ZtuniException to report. The two string arguments are not used.
 */
package com.meituan.umc.library.manager;

import android.text.TextUtils;

import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;
import com.ztuni.LoginResult;
import com.ztuni.OperationCallback;
import com.ztuni.Ztuni;
import com.ztuni.ZtuniException;
import com.network.impl.h;

public class CuccManagerV2 implements IMobileManager {

    /**
     * Writes 8000 into a static field of h, so each new instance sets it again for all users of
     * that field.
     */
    public CuccManagerV2() {
        h.b = 8000L;
    }

    @Override
    public final void login(String s, String s2, final ILoginCallback callback) {
        Ztuni.a(new OperationCallback() {
            @Override
            public final void a(Object o) {
                LoginResult result = (LoginResult) o;
                if (callback == null) {
                    return;
                }
                // Both a and b must be non-empty for success. c is copied even when it is empty or
                // null, and uniqueId is never set.
                if (!TextUtils.isEmpty(result.a) && !TextUtils.isEmpty(result.b)) {
                    UMCLoginInfo loginInfo = new UMCLoginInfo();
                    loginInfo.accessToken = result.a;
                    loginInfo.extraToken = result.b;
                    loginInfo.extraInfo = result.c;
                    callback.onSuccess(loginInfo);
                } else {
                    final String desc = "缺失的返回数据";
                    callback.onFail(-1000, desc);
                }
            }

            @Override
            public final void b(ZtuniException ex) {
                if (callback == null) {
                    return;
                }
                if (ex != null) {
                    // The exception's a field becomes the result code. A null exception gives
                    // onFail(-1000) with the default text.
                    callback.onFail(ex.a, ex.getMessage());
                } else {
                    callback.onFail(-1000, "未知错误");
                }
            }
        });
    }

    @Override
    public final void preLogin(String s, String s2, final IPreLoginCallback callback) {
        Ztuni.b(new OperationCallback() {
            @Override
            public final void a(Object o) {
                LoginResult result = (LoginResult) o;
                if (callback == null) {
                    return;
                }
                // Only d is checked and copied, so this phone info carries no access code or
                // expiry.
                if (!TextUtils.isEmpty(result.d)) {
                    UMCPhoneInfo phoneInfo = new UMCPhoneInfo();
                    phoneInfo.securityPhone = result.d;
                    callback.onSuccess(phoneInfo);
                } else {
                    final String desc = "缺失的返回数据";
                    callback.onFail(-1000, desc);
                }
            }

            @Override
            public final void b(ZtuniException ex) {
                if (callback == null) {
                    return;
                }
                if (ex != null) {
                    callback.onFail(ex.a, ex.getMessage());
                } else {
                    callback.onFail(-1000, "未知错误");
                }
            }
        });
    }
}
