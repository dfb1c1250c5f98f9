/*
 * Generic callback that reports either a typed result on success or a bare failure.
 */
package com.meituan.android.common.horn.extra;

public interface IResultCallback <T>{
    void onSuccess(T result);

    void onFailed();
}
