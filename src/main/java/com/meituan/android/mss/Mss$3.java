/*
 * Subclass of MssBaseResponse with a Void body type. Its error callback takes both client-side and
 * service-side exceptions, and both callbacks are final overrides.
 */
package com.meituan.android.mss;

import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Response;

class Mss$3 extends MssBaseResponse<Void> {

    @Override
    public final void onError(ClientException clientException, ServiceException serviceException) {
        throw null;
    }

    @Override
    public final void onSuccess(Response<Void> response) {
        throw null;
    }
}
