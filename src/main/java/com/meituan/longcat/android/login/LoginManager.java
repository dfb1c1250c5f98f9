/*
 * Process-wide login helper. Login state comes from the passport UserCenter, while the token and
 * user id come from CIPStorageUtil. clearLoginInfo blanks four storage keys and three Mark values,
 * and onLogout just runs it.
 */
package com.meituan.longcat.android.login;

import com.meituan.longcat.android.MainApplication;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.mark.baseline.Mark;
import com.meituan.passport.UserCenter;

public class LoginManager {
    public static final LoginManager instance = new LoginManager();
    /**
     * Same object as instance, so either name may be used.
     */
    public static final LoginManager INSTANCE = instance;

    /**
     * Keys are set to "" rather than removed, which matches the "" default the getters use, so
     * after clearing they read back as empty.
     */
    public final void clearLoginInfo() {
        CIPStorageUtil.getInstance().setString("userToken", "");
        CIPStorageUtil.getInstance().setString("userId", "");
        CIPStorageUtil.getInstance().setString("UserName", "");
        CIPStorageUtil.getInstance().setString("AvatarUrl", "");
        Mark.g("loginType", "");
        Mark.g("userId", "");
        Mark.g("userLoginToken", "");
    }

    /** After the passport session ends (settings, log out): the stored login goes too. */
    public final void onLogout() {
        clearLoginInfo();
    }

    public final boolean isLoggedIn() {
        return UserCenter.getInstance(MainApplication.instance).isLogin();
    }

    public final String getToken() {
        return CIPStorageUtil.getInstance().getString("userToken", "");
    }

    public final String getUserId() {
        return CIPStorageUtil.getInstance().getString("userId", "");
    }
}
