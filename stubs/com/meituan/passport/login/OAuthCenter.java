// Stand-in for the passport SDK's registry of login methods per login page (remote config in the SDK).
package com.meituan.passport.login;

public enum OAuthCenter {
    INSTANCE;

    /** Whether the page of the login type offers other login methods: no remote config turns them off here. */
    public boolean hasOtherLoginType(LoginRecord.LoginType type) {
        return true;
    }
}
