/*
 * Listens for the remote migration configuration and publishes each successfully parsed payload as
 * a Map<String, Object> in a volatile field. A failed parse keeps the previous map. A fixed set of
 * four API names is built once at class load.
 */
package com.meituan.msi.util;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.HashSet;
import java.util.Map;

import android.support.v4.media.LogTextBuilder;

/**
 * 迁移配置，来自 horn
 */
public class MsiMigrateConfig {

    private static final String TAG = "msi_migrate";

    public static volatile Map<String, Object> migrateConfig;

    /**
     * Filled once in the static block below with four names. It is a public mutable set, so any
     * code can change it.
     */
    public static final HashSet<String> migrateApiNames = new HashSet<>();

    static {
        migrateApiNames.add("api_request");
        migrateApiNames.add("api_web_socket");
        migrateApiNames.add("api_upload");
        migrateApiNames.add("api_download");
    }

    @SuppressWarnings("rawtypes")
    public static void registerHornListener() {
        Horn.register("msi_migrate_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                LogTextBuilder.logHornResult("horn onChanged result=", s, TAG);
                if (b) {
                    Map tempConfig = null;
                    try {
                        // Unlike the embed listener, there is no empty-string check here, so an
                        // empty payload reaches the parser.
                        tempConfig = (Map) ParamChekUtil.parseJsonByType(s, new MsiMigrateConfigMapToken().getType());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Keeps the last good map when parsing throws.
                    if (tempConfig != null) {
                        migrateConfig = tempConfig;
                    }
                }
            }
        });
    }
}
