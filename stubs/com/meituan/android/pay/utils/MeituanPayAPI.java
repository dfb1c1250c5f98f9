// Stands in for the wallet's pay entry (it opens the maker's pay pages and server, not here): starts nothing and logs the request.
package com.meituan.android.pay.utils;

import android.app.Activity;
import android.util.Log;

public final class MeituanPayAPI {
    private MeituanPayAPI() {
    }

    public static void startPay(Activity activity, String payUrl) {
        Log.w("MeituanPayAPI", "pay service not available: " + payUrl);
    }

    public static void startPayForResult(Activity activity, String payUrl, String tokenData, int requestCode) {
        Log.w("MeituanPayAPI", "pay service not available: " + payUrl);
    }
}
