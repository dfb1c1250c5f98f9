/*
 * Keeps one Horn-backed configuration holder per config key and turns its JSON text into typed
 * objects. init registers with Horn and registers again whenever login state changes. The Horn
 * callback stores each new response in config and clears the per-type cache. getConfig parses
 * config into the requested type, or builds a default instance when config is empty, and caches
 * the first non-null result per TypeToken.
 */
package com.meituan.android.paybase.helper;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.AppUtils;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigHelper {

    /**
     * Registry of holders keyed by config key, filled only through getInstance.
     */
    public static final ConcurrentHashMap<String, ConfigHelper> instances = new ConcurrentHashMap<>();

    public final String configKey;
    public String config;
    public final ConcurrentHashMap<TypeToken<?>, Object> configCache = new ConcurrentHashMap<>();

    public ConfigHelper(String configKey) {
        this.configKey = configKey;
    }

    public static ConfigHelper getInstance(String configKey) {
        // Double-checked creation under the class lock, so concurrent callers with the same key
        // share one holder instead of each putting its own.
        if (!instances.containsKey(configKey)) {
            synchronized (ConfigHelper.class) {
                if (!instances.containsKey(configKey)) {
                    instances.put(configKey, new ConfigHelper(configKey));
                }
            }
        }
        return instances.get(configKey);
    }


    /**
     * Parses the Horn config into the given type, falling back to a default instance;
     * the first non-null result per type is cached.
     */
    public final <T> T getConfig(@NonNull final TypeToken<T> token) {
        // The default comes from Gson's ConstructorConstructor with no instance creators, so it is
        // an empty object of the target type; it is used in place of parsing when config is empty.
        Object defaultConfig = CatchException.tryRun(() -> new ConstructorConstructor(Collections.emptyMap()).get(token).construct()).value;
        Object horn = CatchException.tryRunIf(!TextUtils.isEmpty(config), () -> GsonProvider.getGson().fromJson(config, token.getType()), defaultConfig).value;
        if (horn == null) {
            return null;
        }
        // Only the first non-null result per token is kept until a later Horn update to config
        // clears the cache.
        if (!configCache.containsKey(token)) {
            synchronized (ConfigHelper.class) {
                if (!configCache.containsKey(token)) {
                    configCache.put(token, horn);
                }
            }
        }
        // After the first caching, later calls still construct and parse again, but they return
        // the cached object until the cache is cleared.
        return (T) configCache.get(token);
    }

    public final void init() {
        registerHorn(null);
        // Registering again on each login change sends the current user id, so Horn can return a
        // config for the new user.
        PayBaseConfig.getProvider().getLoginInterface().setLoginStateChangedListener(loginStateChanged -> registerHorn(null));
    }

    public final void registerHorn(Map<String, Object> extraParams) {
        String key = configKey;
        HornCallback callback = (isSuccess, response) -> {
            // An unchanged response is ignored, so cached parsed objects survive repeated
            // identical pushes; a new one forces the next getConfig to parse it.
            if (isSuccess && !TextUtils.isEmpty(response) && !TextUtils.equals(this.config, response)) {
                this.config = response;
                configCache.clear();
            }
        };

        HashMap<String, Object> horn = new HashMap<>();
        horn.put("user_id", PayBaseConfig.getProvider().getUserId());
        PayBaseConfig.getProvider().getPayVersion();
        horn.put("pay_sdk_version", "13.1.5");
        horn.put("channel", PayBaseConfig.getProvider().getChannel());
        // The debug flag is sent as "1" or "0" rather than as a boolean.
        horn.put("debug", AppUtils.isDebug() ? "1" : "0");
        horn.put("manufacture", Build.MANUFACTURER);
        horn.put("deviceModel", Build.MODEL);

        if(!CollectionUtils.isEmpty(extraParams)) {
            // Extra parameters are copied after the defaults, so a caller's entry with the same
            // name, such as "channel", replaces the default value.
            horn.putAll(extraParams);
        }
        Horn.register(key, callback, horn);
    }



}
