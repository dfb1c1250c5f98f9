package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

import java.util.Objects;

/**
 * Same handoff to the download pool, but success follows MssBaseResponse's status rules: 200, 204,
 * 205 or 206.
 */
class MssRetrofitTunnel$6 extends MssBaseResponse<ResponseBody> {
    @Override
    public final void onSuccess(final Response<ResponseBody> response) {
        MssRetrofitTunnel.downloadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                Objects.requireNonNull(MssRetrofitTunnel$6.this);
                ResponseBody body = response.body();
                Objects.requireNonNull(MssRetrofitTunnel$6.this);
                Objects.requireNonNull(MssRetrofitTunnel$6.this);
                Ok3NvCallFactory factory = MssRetrofitTunnel.callFactory;
                // Always ends with a NullPointerException.
                throw null;
            }
        });
    }

    /**
     * Both client and service errors are dropped without any notice.
     */
    @Override
    public final void onError(ClientException error, ServiceException exception) {
    }
}
