// Stand-in for the yoda risk-verification SDK's entry: no verification page is hosted, so a started check ends cancelled.
package com.meituan.android.yoda;

import androidx.fragment.app.FragmentActivity;

public class YodaConfirm {
    public final FragmentActivity activity;
    public final YodaResponseListener listener;
    public YodaUIConfig uiConfig;

    public YodaConfirm(FragmentActivity activity, YodaResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static YodaConfirm getInstance(FragmentActivity activity, YodaResponseListener listener) {
        return new YodaConfirm(activity, listener);
    }

    /** The verification is not run here: the check of requestCode ends cancelled. */
    public void startConfirm(String requestCode) {
        if (listener != null) {
            listener.onCancel(requestCode);
        }
    }

    public YodaConfirm registerBusinessUIConfig(YodaUIConfig config) {
        this.uiConfig = config;
        return this;
    }

    /** A result of the verification service (the stand-in gets none): ends the check cancelled. */
    public static void onResult(YodaConfirm confirm, Object result) {
        if (confirm != null && confirm.listener != null) {
            confirm.listener.onCancel(result instanceof String ? (String) result : null);
        }
    }

    /** Verifies a request held back by a risk interceptor: not hosted here, so the check ends cancelled (posted to the main thread). */
    public static void interceptConfirm(android.content.Context context, final String requestCode, final YodaResponseListener listener) {
        if (listener == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(requestCode);
            }
        });
    }

    /** Interception of risk responses needs the verification pages, which are not hosted. */
    public static boolean isInterceptReady() {
        return false;
    }

    public static String getVersion() {
        return "";
    }
}
