// Stand-in for the passport SDK's result callback of an account request.
package com.meituan.passport.api;

public interface ICallbackBase<T> {
    void onSuccess(T result);

    void onFailed(Throwable e);
}
