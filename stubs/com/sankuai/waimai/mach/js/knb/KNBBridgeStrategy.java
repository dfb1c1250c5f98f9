// Stand-in for Mach's route from JS to KNB bridge methods (the web container is not in the build): every call answers that the method is not available.
package com.sankuai.waimai.mach.js.knb;

import android.app.Activity;

import com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack;

public final class KNBBridgeStrategy {
    private KNBBridgeStrategy() {
    }

    public static void invoke(Activity activity, String methodPath, String methodParams, String callbackId, IJSBridgeCallBack callBack) {
        if (callBack != null) {
            callBack.invoke(callbackId, "{\"status\":\"fail\",\"errorMsg\":\"" + methodPath + " is not available\"}");
        }
    }
}
