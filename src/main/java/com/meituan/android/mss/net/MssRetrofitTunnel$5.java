package com.meituan.android.mss.net;

import com.meituan.android.mss.utils.MssLog;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;

import java.util.Objects;

/**
 * Download callback. A successful body is handed to the shared download pool, error bodies are
 * only logged, and transport failures are ignored.
 */
class MssRetrofitTunnel$5 implements Callback<ResponseBody> {
    @Override
    public final void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // Body handling runs on downloadExecutor, not on the callback thread.
            MssRetrofitTunnel.downloadExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    Objects.requireNonNull(MssRetrofitTunnel$5.this);
                    ResponseBody body = response.body();
                    Objects.requireNonNull(MssRetrofitTunnel$5.this);
                    Objects.requireNonNull(MssRetrofitTunnel$5.this);
                    Ok3NvCallFactory factory = MssRetrofitTunnel.callFactory;
                    // Always ends with a NullPointerException.
                    throw null;
                }
            });
            return;
        }
        // A failed response is logged, and no caller is notified.
        try {
            MssLog.log("download", response.errorBody().string());
        } catch (java.io.IOException e) {
            MssLog.log("download", e.toString());
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable error) {
    }
}
