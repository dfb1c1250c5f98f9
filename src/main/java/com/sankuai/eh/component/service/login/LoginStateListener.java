/*
 * Callback that receives the new login state whenever it changes.
 */
package com.sankuai.eh.component.service.login;

/**
 * 用户登录状态的监听
 *
 */
public interface LoginStateListener {
    void onLoginStateChanged(boolean isLogin);
}
