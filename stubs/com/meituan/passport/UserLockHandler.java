// Stand-in for the passport SDK's locked-account handler: unlocking is the maker's sign-in service, so it never succeeds here.
package com.meituan.passport;

import android.app.Activity;

import com.meituan.passport.pojo.LogoutInfo;

/**
 * Each call only reports failure to the callback, with an IllegalStateException naming the code
 * and message.
 */
public class UserLockHandler {
    private static final UserLockHandler INSTANCE = new UserLockHandler();

    public interface Callback {
        void callback(boolean success, Throwable throwable);
    }

    public static UserLockHandler getInstance() {
        return INSTANCE;
    }

    public void handleUserLock(Activity activity, int code, String message, Callback callback, LogoutInfo logoutInfo) {
        handleUserLock(activity, code, message, null, null, callback, 0);
    }

    public void handleUserLock(Activity activity, int code, String message, String username, String unlockUrl,
                               Callback callback, int type) {
        if (callback != null) {
            callback.callback(false, new IllegalStateException("account locked (" + code + "): " + message));
        }
    }
}
