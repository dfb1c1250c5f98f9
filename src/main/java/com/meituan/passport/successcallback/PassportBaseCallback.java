/*
 * Generic callback with one method per outcome: a result or an error.
 */
package com.meituan.passport.successcallback;

public interface PassportBaseCallback<RESULT, ERROR> {
    void onSuccess(RESULT result);

    void onFail(ERROR error);
}
