/*
 * Status hook that ResponseInterceptorGroup runs on each parsed JSON body; implementations throw
 * to reject it.
 */
package com.meituan.longcat.android.net.interceptor;

import org.json.JSONObject;

public abstract class BaseResponseInterceptor {
    public abstract void checkStatus(JSONObject jsonObject);
}
