// Stands in for the platform's lazy holder of the sign-in user centre: the app's UserCenter over
// the shared context.
package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;

public final class UserCenterSingleton {
    private UserCenterSingleton() {
    }

    public static UserCenter getUserCenter() {
        return ContextSingleton.context == null ? null : UserCenter.getInstance(ContextSingleton.context);
    }
}
