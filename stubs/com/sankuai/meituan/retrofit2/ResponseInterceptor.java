// Stand-in for the retrofit2 fork's hook on a finished call: true means it takes over delivering to the callback.
package com.sankuai.meituan.retrofit2;

public interface ResponseInterceptor {
    boolean intercept(Call call, Response response, Callback callback);
}
