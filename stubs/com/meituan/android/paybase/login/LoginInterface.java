// Stands in for the pay base SDK's login contract that the host's account module fulfils.
package com.meituan.android.paybase.login;

import android.content.Context;

public interface LoginInterface {
    String getPayUserID();

    void login(Context context);

    void setLoginStateChangedListener(LoginStateListener listener);

    boolean isLogin(Context context);
}
