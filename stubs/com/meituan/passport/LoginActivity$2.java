// Stand-in for the passport SDK's LoginActivity$2 (a listener of the login page that reaches its activity).
package com.meituan.passport;

public final class LoginActivity$2 {
    public final LoginActivity this$0;

    public LoginActivity$2(LoginActivity activity) {
        this.this$0 = activity;
    }
}
