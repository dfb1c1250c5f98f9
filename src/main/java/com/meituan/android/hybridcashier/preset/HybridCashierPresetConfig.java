/*
 * Loads the cashier's preset configuration from a bundled JSON asset, read through the SDK's
 * global context, and parses it with the shared Gson instance into a HybridCashierConfig. The
 * parsed object is kept in a static field, so once one non-empty read has been parsed, every later
 * call returns that same instance.
 */
package com.meituan.android.hybridcashier.preset;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.hybridcashier.config.bean.HybridCashierConfig;
import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.neohybrid.util.NeoLogUtils;
import com.meituan.android.neohybrid.util.gson.GsonProvider;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HybridCashierPresetConfig {
    /**
     * Null until the first successful parse; after that it is returned as is, and asset text read
     * on later calls is not parsed again.
     */
    public static HybridCashierConfig cachedConfig;

    /**
     * 获取收银台预置Config
     *
     * @return {@link HybridCashierConfig}
     */
    @Nullable
    public static HybridCashierConfig loadPresetConfig() {
        NeoLogUtils.printLog("HybridCashierPresetConfig_getPresetHybridCashierConfig");
        String result = null;
        Context context = HybridSDK.getContext();
        try {
            AssetManager assetManager = context.getAssets();
            try (InputStream inputStream = assetManager.open("hybrid_cashier_preset_config.json")) {
                if (inputStream != null) {
                    InputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    byte[] buffer = new byte[inputStream.available()];
                    for (int i = 0; i != -1; ) {
                        i = bufferedInputStream.read(buffer);
                    }
                    result = new String(buffer);
                }
            }
        } catch (IOException exception) {
            result = null;
        }
        // An empty or failed read returns null without touching cachedConfig, so a later call can
        // still fill it.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        if (cachedConfig == null) {
            cachedConfig = GsonProvider.getGson().fromJson(result, HybridCashierConfig.class);
        }
        return cachedConfig;
    }

}
