/*
 * Deprecated callback for a typed success or a coded failure with message.
 */
package com.meituan.msi.api;

@Deprecated
public interface ICustomCallback<T> {
    void onSuccess(T response);

    void onFail(int errorCode, String msg);
}
