/*
 * Request interceptor that reads the current request from a chain and may pass it on through
 * proceed.
 */
package com.sankuai.xm.network.http;

/**
 * 请求拦截器
 */
public interface Interceptor {
    Response intercept(Chain chain);

    interface Chain {

        /**
         * 返回当前请求的Request信息
         */
        Request request();

        /**
         * 传递这个请求继续进行
         */
        Response proceed(Request request);

    }
}
