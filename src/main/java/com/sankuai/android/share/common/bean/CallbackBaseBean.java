package com.sankuai.android.share.common.bean;

import com.sankuai.meituan.retrofit2.Response;

/**
 * 回调参数基类
 *
 */
public abstract class CallbackBaseBean<T> {
    /**
     * http 请求返回的 response 对象
     */
    public Response<T> response;

    /**
     * http 请求返回的错误
     */
    public Throwable throwable;
}
