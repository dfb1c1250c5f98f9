/*
 * A deprecated hook: intercept gets a Chain to read or proceed.
 */
package com.dianping.nvnetwork;

@Deprecated
public interface Interceptor {

    @Deprecated
    public interface Chain {
        Response proceed(Request request);

        Request request();
    }

    Response intercept(Chain chain);
}
