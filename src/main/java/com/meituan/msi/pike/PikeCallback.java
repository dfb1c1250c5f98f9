package com.meituan.msi.pike;

import com.meituan.msi.api.MSIError;

/**
 * 回调接口方法定义
 */
public interface PikeCallback {

    /**
     * 返回成功
     */
    void onSuccess(Object result);

    /**
     * 返回错误码
     * @param statusCode statusCode码
     * @param msg  异常信息
     * @param errorCode 透传异常信息
     */
    void onError(int statusCode, String msg, MSIError errorCode);
}
