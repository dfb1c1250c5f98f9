/*
 * Declares the login operations a host must supply: reading the pay user id, starting login,
 * checking login state and registering a state-change listener.
 */
package com.sankuai.eh.component.service.login;

import android.content.Context;

public interface LoginInterface {


    /**
     * 获取PayUserID
     *
     * @return PayUserID
     */
    String getPayUserID();

    /**
     * 登录调用入口
     *
     * @param context context
     */
    void login( Context context);

    void setLoginStateChangedListener(LoginStateListener loginStateChangedListener);

    //检查登录状态
    boolean isLogin(Context context);


}
