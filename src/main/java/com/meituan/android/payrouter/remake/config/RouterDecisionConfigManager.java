/*
 * Supplies routing-decision config as a map from key to DecisionProductTypeData. It either loads
 * the map through ConfigHelper, under a config name looked up by product category, or parses it
 * from a JSON string with Gson.
 */
package com.meituan.android.payrouter.remake.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paybase.helper.ConfigHelper;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionProductTypeData;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:路由决策相关的配置文件加载
 */
public class RouterDecisionConfigManager {
    // 数据结构:key -> 产品分类 value -> 对应的配置文件的名称
    public static final HashMap<String, Map<String, DecisionProductTypeData>> configCache = new HashMap<>();
    /**
     * Built with double-brace initialization, which makes it an anonymous HashMap subclass; only
     * finance_cashier is mapped.
     */
    public static final HashMap<String, String> configNameMap = new HashMap<String, String>(){{
        put("finance_cashier", "cashier_router_config");/**收银台路由决策配置*/
    }};
    public static Map<String, DecisionProductTypeData> loadDecisionConfig(String productCategory) {
        String configName = configNameMap.get(productCategory);
        // A null, unknown or empty-named category returns a new empty map without calling
        // ConfigHelper.
        if (TextUtils.isEmpty(configName)) return new HashMap<>();
        return ConfigHelper.getInstance(configName).getConfig(new TypeToken<Map<String, DecisionProductTypeData>>(){});
    }

    /**
     * 解析字符串为路由决策的配置，解析失败时返回空的配置
     *
     * @param jsonStr
     */
    public static Map<String, DecisionProductTypeData> parseDecisionConfig(String jsonStr) {
        // Any parse exception yields an empty map. A null or empty string makes Gson return null
        // without throwing, so the result can still be null.
        try {
            java.lang.reflect.Type mapType = new TypeToken<HashMap<String, DecisionProductTypeData>>() {}.getType();
            return GsonProvider.getGson().fromJson(jsonStr, mapType);
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
