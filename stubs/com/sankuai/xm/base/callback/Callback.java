// Stands in for the IM SDK's result callback.
package com.sankuai.xm.base.callback;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
