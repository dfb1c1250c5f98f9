// Stands in for Honor push SDK's result callback.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T t);

    void onFailure(int code, String message);
}
