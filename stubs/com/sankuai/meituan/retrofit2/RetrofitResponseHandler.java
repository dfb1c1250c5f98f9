// Stand-in for the retrofit2 fork's global response handler: true means it handled the response itself.
package com.sankuai.meituan.retrofit2;

public abstract class RetrofitResponseHandler {
    public abstract boolean handleResponse(Call call, Response response, Callback callback);
}
