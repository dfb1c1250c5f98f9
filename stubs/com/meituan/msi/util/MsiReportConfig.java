// Stand-in for MSI's report switches, read from the Horn config "msi_report_config_android".
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

public class MsiReportConfig {
    public static volatile MsiReportHornConfig hornConfig;

    public static class MsiReportHornConfig {
        public boolean enableDynamicSampling;
    }

    public static void init() {
        Horn.register("msi_report_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                if (success && !TextUtils.isEmpty(result)) {
                    try {
                        hornConfig = new Gson().fromJson(result, MsiReportHornConfig.class);
                    } catch (Throwable ignored) {
                        // A payload that does not parse keeps the previous config.
                    }
                }
            }
        });
    }
}
