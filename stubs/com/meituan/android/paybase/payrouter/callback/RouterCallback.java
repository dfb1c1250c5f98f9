// Stands in for the old pay router's result callback: cashier ready, completion with a result, or an error.
package com.meituan.android.paybase.payrouter.callback;

import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;

public interface RouterCallback extends RouterProxyCallback {
    void onRouterCashierReady(String routerType, Object cashierInfo);

    void onRouterComplete(Result result);

    void onRouterError(String routerType, int code, String msg);

    class Result {
        public final String routerType;
        public final int resultCode;
        public final HashMap<String, Serializable> dataMap;
        public final Intent data;

        public Result(String routerType, int resultCode, HashMap<String, Serializable> dataMap, Intent data) {
            this.routerType = routerType;
            this.resultCode = resultCode;
            this.dataMap = dataMap;
            this.data = data;
        }
    }
}
