// Stand-in for the passport SDK's LoginActivity$3 (a listener of the login page that reaches its activity).
package com.meituan.passport;

public final class LoginActivity$3 {
    public final LoginActivity this$0;

    public LoginActivity$3(LoginActivity activity) {
        this.this$0 = activity;
    }
}
