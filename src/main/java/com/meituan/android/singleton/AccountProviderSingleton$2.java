package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;
import com.sankuai.model.AccountProvider;

final class AccountProviderSingleton$2 implements AccountProvider {

    public final UserCenter userCenter;

    public AccountProviderSingleton$2(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public final String getToken() {
        // When logged out this returns an empty string, never null.
        return this.userCenter.isLogin() ? this.userCenter.getUser().token : "";
    }

    @Override
    public final long getUserId() {
        // -1 marks that no user is logged in.
        return this.userCenter.isLogin() ? this.userCenter.getUser().id : -1;
    }
}
