/*
 * Callback that receives an activity, a pay code and an error message for a user-lock error.
 */
package com.meituan.android.paybase.config;

import android.app.Activity;

public interface UserLockExceptionHandler {
    void handleUserLockException(Activity activity, int payCode, String errorMessage);
}
