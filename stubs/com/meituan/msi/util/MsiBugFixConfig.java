// Stand-in for MSI's bug-fix switches: the Horn config "msi_bugfix_config_android" as a JSON object (nothing in this tree reads a switch yet).
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

public class MsiBugFixConfig {
    public static volatile JsonObject config;

    public static void init() {
        Horn.register("msi_bugfix_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                if (success && !TextUtils.isEmpty(result)) {
                    try {
                        config = JsonParser.parseString(result).getAsJsonObject();
                    } catch (Throwable ignored) {
                        // A payload that does not parse keeps the previous config.
                    }
                }
            }
        });
    }
}
