/*
 * Handles replies without a body, typed to Void; its error hook ignores both the ClientException
 * and the ServiceException it receives.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Response;

class VoidResponse extends MssBaseResponse<Void> {

    @Override
    public void onSuccess(Response<Void> response) {
        throw new NullPointerException();
    }

    @Override
    public void onError(ClientException clientException, ServiceException serviceException) {

    }
}
