// Stand-in for the passport SDK's callback of a logout request.
package com.meituan.passport.api;

public interface ILogoutCallback {
    void onSuccess();

    void onFailed();
}
