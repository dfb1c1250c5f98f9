// Stand-in for the pay SDK's handler of a locked account: the app's answer when the pay server reports the user locked.
package com.meituan.android.paycommon.lib.config;

import com.meituan.android.paybase.config.UserLockExceptionHandler;

public interface MTPayUserLockExceptionHandler extends UserLockExceptionHandler {
}
