/*
 * Contract for third-party login: build the login intent, process its activity result, and report
 * whether third-party login is shown.
 */
package com.meituan.passport.interfaces;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface OAuthProvider {

    /**
     * 创建三方登陆intent
     */
    Intent createOAuthLoginIntent(String loginType);

    /**
     * 三方登陆onActivityResult 处理
     */
    void onActivityResult(Fragment fragment, String loginType, int resultCode, int verifyId, Intent data);

    /**
     * 第三方登录
     */
    boolean showThirdLogin();
}
