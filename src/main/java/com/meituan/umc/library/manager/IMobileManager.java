package com.meituan.umc.library.manager;

import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;

/**
 * The Chinatele implementation skips the request, and never calls the callback, when its SDK
 * handle is null.
 */
public interface IMobileManager {
    /**
     * 一键登录接口
     */
    void login(String authTypeStr, String businessName, ILoginCallback callback);

    /**
     * preLogin 接口
     */
    void preLogin(String authTypeStr, String businessName, IPreLoginCallback callback);
}
