/*
 * Carries the HTTP response or error of a password request, plus the hint, password and context
 * set on it afterwards by the caller.
 */
package com.sankuai.android.share.common.bean;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Response;

public class PasswordCallbackBean<T> extends CallbackBaseBean {
    public String hint;

    public String password;

    public Context context;

    public PasswordCallbackBean(Response<T> response, Throwable throwable) {
        this.response = response;
        this.throwable = throwable;
    }
}
