// Stand-in for yoda's Retrofit network helper: the verification server is absent, so it holds no client.
package com.meituan.android.yoda.network.retrofit;

import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.YodaResultRequestTask;
import com.meituan.android.yoda.retrofit.Error;

public class RetrofitNetworkHelperImpl {
    /** Sends the request of this request code; with no server its listener hears an error. */
    public void asyncSend(String requestCode, IRequestListener listener) {
        if (listener != null) {
            listener.onError(requestCode, new Error(YodaResultRequestTask.CODE_UNVERIFIED, "verification unavailable"));
        }
    }
}
