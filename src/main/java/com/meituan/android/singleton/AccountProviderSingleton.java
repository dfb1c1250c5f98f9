package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;
import com.sankuai.model.AccountProvider;

public class AccountProviderSingleton {
    /**
     * Built on first get; it wraps the user center obtained at that moment and queries it on every
     * call.
     */
    public static final LazySingletonProvider<AccountProvider> accountProvider = new LazySingletonProvider<AccountProvider>() {
        @Override
        public final AccountProvider create() {
            UserCenter userCenter = UserCenterSingleton.getUserCenter();
            return new AccountProviderSingleton$2(userCenter);
        }
    };
}
