/*
 * Remote-config entry that maps business keys to hybrid container settings and exposes a lookup
 * object instead of the raw map. The lookup reads the inherited value as a map of business key to
 * HybridBusinessInvocationConfigInfo and tries the exact key, then the default key. If that map is
 * null or has neither key, it parses a built-in JSON default instead. getKey names the remote
 * entry and getValue hands callers the lookup wrapper, not the map.
 */
package com.meituan.android.paycommon.lib.hybrid.remote;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.pay.base.config.RemoteConfig;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.GsonProvider;

import java.util.Map;

/**
 * Description 类的实现描述：Hybrid业务化容器调用化远程配置类
 */
public class HybridBusinessInvocationRemoteConfigImpl extends RemoteConfig {

    private static final String HYBRID_BUSINESS_INVOCATION_KEY = "pay_hybrid_business_invocation_config";
    /**
     * Built-in fallback holding only a "default" entry, so any business key resolves to container
     * titans, load_timeout 8000 and reload_timeout 5000 when remote data is unusable.
     */
    private static final String HYBRID_BUSINESS_INVOCATION_DEFAULT = "{\n"
            + "    \"default\": {\n"
            + "        \"container\": \"titans\",\n"
            + "        \"load_timeout\": 8000,\n"
            + "        \"reload_timeout\": 5000\n" + "    }\n"
            + "}";
    private static final String HYBRID_BUSINESS_INVOCATION_DEFAULT_KEY = "default";

    /**
     * Public so callers can call get(key) directly; getValue returns this same object.
     */
    public final HybridBusinessInvocationRemoteConfig config;

    public HybridBusinessInvocationRemoteConfigImpl() {
        super();
        config = new HybridBusinessInvocationRemoteConfig() {
            @Override
            public HybridBusinessInvocationConfigInfo get(String businessInfoKey) {
                // Unchecked cast of the inherited remote value; the lookup relies on it holding
                // this map type or null.
                Map<String, HybridBusinessInvocationConfigInfo> configMap = (Map<String, HybridBusinessInvocationConfigInfo>) value;
                if (null != configMap) {
                    // Exact business key wins; otherwise the remote "default" entry is used, and
                    // only when both are missing does control fall through to the built-in JSON.
                    if (configMap.containsKey(businessInfoKey)) {
                        return configMap.get(businessInfoKey);
                    } else if (configMap.containsKey(HYBRID_BUSINESS_INVOCATION_DEFAULT_KEY)) {
                        return configMap.get(HYBRID_BUSINESS_INVOCATION_DEFAULT_KEY);
                    }
                }
                // 远程配置缺失时使用内置默认配置
                return (HybridBusinessInvocationConfigInfo) CatchException.runCatching(() -> {
                            // Parses the constant on every fallback call. For a key such as
                            // "other", containsKey is false, so the "default" entry is returned.
                            Map<String, HybridBusinessInvocationConfigInfo> defaultInfoConfig = GsonProvider.getGson().fromJson(HYBRID_BUSINESS_INVOCATION_DEFAULT, new TypeToken<Map<String, HybridBusinessInvocationConfigInfo>>() {
                            }.getType());
                            return defaultInfoConfig.containsKey(businessInfoKey) ? defaultInfoConfig.get(businessInfoKey) :
                                    defaultInfoConfig.get(HYBRID_BUSINESS_INVOCATION_DEFAULT_KEY);
                        }
                ).value;
            }
        };
    }

    @Override
    public final String getKey() {
        return HYBRID_BUSINESS_INVOCATION_KEY;
    }

    /**
     * Returns the lookup wrapper built in the constructor, so consumers never see the raw map.
     */
    @Override
    public final Object getValue() {
        return this.config;
    }
}
