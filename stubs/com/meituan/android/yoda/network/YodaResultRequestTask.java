// Stand-in for yoda's verification request task: the verification server is a stand-in, so no verification passes by itself.
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;

public class YodaResultRequestTask implements Runnable {
    /** Code of a verification the server stand-in could not check. */
    public static final int CODE_UNVERIFIED = 121000;

    private final NetworkHelperImpl helper;
    private final int retries;
    private final String requestCode;
    private final String listIndex;
    private final boolean accessibilityEnabled;
    private final HashMap<String, String> params;
    private final IRequestListener<YodaResult> listener;

    public YodaResultRequestTask(NetworkHelperImpl helper, String mode, int retries, String requestCode, String listIndex,
            String session, boolean accessibilityEnabled, HashMap<String, String> params,
            IRequestListener<YodaResult> listener, int first) {
        this.helper = helper;
        this.retries = retries;
        this.requestCode = requestCode;
        this.listIndex = listIndex;
        this.accessibilityEnabled = accessibilityEnabled;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        helper.buildRequestParams(retries, requestCode, listIndex, accessibilityEnabled, params);
        if (listener != null) {
            listener.onError(requestCode, new Error(CODE_UNVERIFIED, "verification unavailable"));
        }
    }
}
