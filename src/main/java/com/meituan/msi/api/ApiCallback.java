package com.meituan.msi.api;

/**
 * DESC: 接口调用的callback接口
 */
public interface ApiCallback<T> {
    // 成功回调
    void onSuccess(T t);


    // 失败回调
    void onFail(T t);
}
