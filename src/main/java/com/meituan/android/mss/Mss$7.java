package com.meituan.android.mss;

import com.meituan.android.mss.model.CopyObjectResult;
import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Response;

/**
 * Handler for a call whose successful response body is parsed as a CopyObjectResult.
 */
class Mss$7 extends MssBaseResponse<CopyObjectResult> {

    @Override
    public final void onError(ClientException clientException, ServiceException serviceException) {
        throw null;
    }

    @Override
    public final void onSuccess(Response<CopyObjectResult> response) {
        throw null;
    }
}
