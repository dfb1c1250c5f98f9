/*
 * Declares the callbacks the passport standard layer needs from its host: clearing invalid login
 * state, prompting re-login, and supplying the token.
 */
package com.meituan.passport.standard.interfaces;

import java.util.HashMap;

public interface IPassportOperationProvider {
    //登录信息无效，清楚登录信息
    void logoutWithoutCheck(String sourceTag, String scene, int status, HashMap<String, String> extrasMap);

    //弹出重新登录弹框
    void popLoginTipsDialog(String sourceTag, String scene, int status, HashMap<String, String> extrasMap);

    //获取token
    String getToken();
}
