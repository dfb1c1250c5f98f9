// Stands in for the pay base SDK's login-state listener contract.
package com.meituan.android.paybase.login;

public interface LoginStateListener {
    void onLoginStateChanged(boolean isLoggedIn);
}
