// Stand-in for the passport SDK's success callback of a sign-in request.
package com.meituan.passport.converter;

public interface SuccessCallBacks<T> {
    void onSuccess(T t);
}
