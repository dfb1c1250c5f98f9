// Stand-in for yoda's Retrofit network helper: the verification server is absent, so it holds no client.
package com.meituan.android.yoda.network.retrofit;

import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.YodaResultRequestTask;
import com.meituan.android.yoda.retrofit.Error;

public class RetrofitNetworkHelperImpl {
    private static final RetrofitNetworkHelperImpl INSTANCE = new RetrofitNetworkHelperImpl();

    /** The client of the verification server; none here. */
    public Object retrofit;

    public static RetrofitNetworkHelperImpl getInstance() {
        return INSTANCE;
    }

    /** Builds no client: the verification server is absent. */
    public void initRetrofit(android.content.Context context) {
    }

    /** Sends the request of this request code; with no server its listener hears an error. */
    public void asyncSend(String requestCode, IRequestListener listener) {
        if (listener != null) {
            listener.onError(requestCode, new Error(YodaResultRequestTask.CODE_UNVERIFIED, "verification unavailable"));
        }
    }

    /** Sends a request to the path with the request code; with no server its listener hears an error. */
    public void request(String path, String requestCode, IRequestListener listener) {
        asyncSend(requestCode, listener);
    }
}
