// Stand-in for the QQ open SDK's entry: QQ login is not reachable in this build, so a login request is answered as cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.open.log.SLog;

public class Tencent {
    public final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Logs an SDK call and its result. */
    public static void a(String api, boolean result) {
        SLog.g("openSDK_LOG.Tencent", api + " result=" + result);
    }

    /** Logs in with QQ: no QQ here, so the listener hears a cancel. */
    public int g(Activity activity, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return -1;
    }
}
