/* The UnionPay SDK's SE pay query: queries which phone-maker pay is ready; the TSM service is not on this device, so a query fails. */
package com.unionpay.sepay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.UPQuerySEPayInfoCallback;

public class SePayController {
    public final Context context;
    public UPQuerySEPayInfoCallback callback;
    public final Handler handler;
    public String vendorPayName = "";
    public String vendorPayAliasType = "";
    public boolean finished;

    public SePayController(Context context, UPQuerySEPayInfoCallback callback) {
        this.context = context;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper(), new PayMessageHandler(this));
    }

    /** Starts the query: no TSM service to connect to, so it fails at once. */
    public void startQuery() {
        notifyFailure(vendorPayName, vendorPayAliasType, "03", "Tsm service not installed");
    }

    public void notifyFailure(String name, String aliasType, String errorCode, String errorDesc) {
        UPQuerySEPayInfoCallback cb = callback;
        release();
        if (cb != null) {
            cb.onError(name, aliasType, errorCode, errorDesc);
        }
    }

    /** Stops waiting: no more messages and no callback. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }

    /** Ends the query with "not ready" when nothing answered. */
    public void finish() {
        finished = true;
        notifyFailure(vendorPayName, vendorPayAliasType, "02", "not ready");
    }
}
