// Stand-in for passport's service interface that asks the server whether a logout may go on.
package com.meituan.passport.api;

import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.LogoutResult;

public interface CheckLogoutServiceProvider {
    void canLogoutAsync(String customOauthUrl, LogoutInfo logoutInfo, ICallbackBase<LogoutResult> callback);
}
