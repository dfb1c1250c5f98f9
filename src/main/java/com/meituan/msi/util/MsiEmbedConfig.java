/*
 * Listens for the remote embed configuration and parses each successful, non-empty payload into a
 * Map<String, Object>. The result is published by replacing the volatile embedConfig reference. An
 * empty or unparseable payload leaves the previous map in place.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Map;

import android.support.v4.media.LogTextBuilder;

/**
 * Embed horn 配置
 */
public class MsiEmbedConfig {

    /**
     * Stays null until the first payload parses, so readers must handle null.
     */
    public static volatile Map<String, Object> embedConfig;

    @SuppressWarnings("rawtypes")
    public static void registerHornListener() {
        Horn.register("msi_embed_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                LogTextBuilder.logHornResult("horn onChanged result=", s, "msi_embed_config");
                if (b) {
                    Map tempConfig = null;
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            tempConfig = (Map) ParamChekUtil.parseJsonByType(s, new MsiEmbedConfigMapToken().getType());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Assigning only a non-null result keeps the last good configuration when a
                    // parse fails.
                    if (tempConfig != null) {
                        embedConfig = tempConfig;
                    }
                }
            }
        });
    }
}
