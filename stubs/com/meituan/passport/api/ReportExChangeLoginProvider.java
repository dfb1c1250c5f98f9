// Stand-in for passport's service interface that reports a login replacing the signed-in user and checks the login token.
package com.meituan.passport.api;

import com.meituan.passport.pojo.User;

public interface ReportExChangeLoginProvider {
    void reportExChangeableUserLogin(User newUser, User currentLoginUser);

    void isLoginMonitor(String passportToken);
}
