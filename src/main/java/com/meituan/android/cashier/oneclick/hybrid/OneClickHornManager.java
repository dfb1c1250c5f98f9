/*
 * Keeps the latest parsed one-click modal remote config in static fields, which a Horn callback
 * updates. Each delivery is reported first. Only a successful delivery whose JSON differs from the
 * last stored string is parsed, under the class lock.
 */
package com.meituan.android.cashier.oneclick.hybrid;

import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.LoganUtils;

public class OneClickHornManager {
    /**
     * Stays null until a delivery parses; a parse that throws leaves the previous value in place.
     */
    public static OneClickHornConfig hornConfig;
    public static String lastConfigJson;

    public static class Inner{
    }

    static final /* synthetic */ class HornConfigCallback implements HornCallback {
        /**
         * Shared instance that OneClickInit passes to Horn.register.
         */
        public static final HornConfigCallback INSTANCE = new HornConfigCallback();

        public HornConfigCallback() {
        }

        @Override
        public final void onChanged(boolean success, String newConfig) {
            // Runs for every callback, including failed deliveries and unchanged content.
            LoganUtils.reportHornConfig("pay_one_click_modal", success, newConfig);
            // Only re-parse when the config content actually changed
            if (success && !TextUtils.equals(OneClickHornManager.lastConfigJson, newConfig)){
                synchronized (OneClickHornManager.class) {
                    try {
                        OneClickHornManager.hornConfig = GsonProvider.getGson().fromJson(newConfig, OneClickHornConfig.class);
                    } catch (Exception ignored) {}
                }
                // Recorded even when parsing threw, so that same string is not parsed again.
                OneClickHornManager.lastConfigJson = newConfig;
            }
        }
    }
}
