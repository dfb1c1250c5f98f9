/*
 * Lazily creates one shared instance whose public source field carries the login's origin between
 * steps of the flow.
 */
package com.meituan.passport.login;

//串联整个登录流程的来源
public final class LoginSourceManager {

    public String source;

    public static LoginSourceManager instance;

    public static LoginSourceManager getInstance() {
        if (instance == null) {
            instance = new LoginSourceManager();
        }
        return instance;
    }

}
