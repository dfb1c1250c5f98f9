/*
 * Holds process-wide state for the CDN fallback library and fills a shared lookup table from
 * remote JSON configuration. init stores the application context, sets a fixed channel, applies
 * the cached value of the phoenix_android_config key from Horn, then registers a callback so later
 * changes are applied the same way. loadConfig parses the JSON with the shared Gson into the
 * static config and copies each recovery entry into the DataProvider singleton's map. builder
 * hands out a PhoenixBuilder for a non-empty key.
 */
package com.meituan.phoenix;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.phoenix.core.PhoenixBuilder;
import com.meituan.phoenix.data.DataProvider;
import com.meituan.phoenix.data.PhoenixConfig;
import com.meituan.phoenix.data.PhoenixData;

import java.util.List;

public class Phoenix {
    /**
     * init stores getApplicationContext here, so the static reference holds the application-wide
     * context rather than a screen.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static String channel;
    public static final Gson gson = new Gson();
    public static PhoenixConfig config;

    public static PhoenixBuilder builder(String key) {
        // A null or empty key throws, and no builder is created.
        if (TextUtils.isEmpty(key)) {
            throw new RuntimeException("phoenix not init");
        }
        return new PhoenixBuilder(key);
    }

    /**
     * 初始化调用
     *
     * @param application 上下文
     */
    public static void init(Application application) {
        context = application.getApplicationContext();
        channel = "sampleapp";
        // Applying the cached value first makes configuration available before the callback fires.
        loadConfig(Horn.accessCache("phoenix_android_config"));
        Horn.register("phoenix_android_config", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String s) {
                // Disabled or empty updates are ignored, so the previous config stays in place.
                if (enable && !TextUtils.isEmpty(s)) {
                    loadConfig(s);
                }
            }
        });
    }

    public static void loadConfig(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            // config is assigned before the null check, so a JSON literal null leaves it null.
            config = gson.fromJson(s, PhoenixConfig.class);
            if (config == null) {
                return;
            }
            List<PhoenixData> list = config.cdnRecoveryDetailList;
            if (list != null && list.size() > 0) {
                DataProvider provider = DataProvider.getInstance();
                // each entry is stored under the phoenixKey of its first match item
                try {
                    // Entries replace any earlier entry with the same key, and keys from older
                    // configs stay in the map. An entry with a null or empty matchList throws and
                    // stops the loop, leaving the entries before it stored.
                    for (int i = 0; i < list.size(); i++) {
                        provider.dataMap.put(list.get(i).matchList.get(0).phoenixKey, list.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
