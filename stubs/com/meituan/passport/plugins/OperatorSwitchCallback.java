// Stand-in for the passport SDK's callback of the login-config request (which carrier one-key logins are on).
package com.meituan.passport.plugins;

import com.meituan.passport.pojo.LoginConfigResult;

public interface OperatorSwitchCallback {
    void onSucceed(LoginConfigResult result);

    void onSucceed(LoginConfigResult result, boolean fromCache);

    void onFailed(Throwable e);
}
