package com.meituan.android.mss;

import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handler for a call returning a raw ResponseBody; both paths reach the shared Mss.executor.
 */
class Mss$9 extends MssBaseResponse<ResponseBody> {

    @Override
    public final void onError(ClientException clientException, ServiceException serviceException) {
        ThreadPoolExecutor executor = Mss.executor;
        throw null;
    }

    @Override
    public final void onSuccess(Response<ResponseBody> response) {
        // Precondition: response.body() is non-null here, since it is dereferenced directly.
        response.body().contentLength();
        ThreadPoolExecutor executor = Mss.executor;
        throw null;
    }
}
