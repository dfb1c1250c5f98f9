/*
 * Lazily builds one AccountProvider that reads the token and user id from the UserCenter obtained
 * on the first get.
 */
package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;
import com.sankuai.model.AccountProvider;

public class AccountProviderSingleton {
    public static final LazySingletonProvider<AccountProvider> accountProvider = new LazySingletonProvider<AccountProvider>() {
        @Override
        public final AccountProvider create() {
            UserCenter userCenter = UserCenterSingleton.getUserCenter();
            return new UserCenterAccountProvider(userCenter);
        }
    };

    static final class UserCenterAccountProvider implements AccountProvider {

        public final UserCenter userCenter;

        public UserCenterAccountProvider(UserCenter userCenter) {
            this.userCenter = userCenter;
        }

        @Override
        public final String getToken() {
            // When no user is logged in, this returns an empty token without reading the user, and
            // getUserId returns -1 in the same case.
            return this.userCenter.isLogin() ? this.userCenter.getUser().token : "";
        }

        @Override
        public final long getUserId() {
            return this.userCenter.isLogin() ? this.userCenter.getUser().id : -1;
        }
    }
}
