/*
 * Decides whether a feature branch, named by a key, is on for a given bundle. The decision comes
 * from a GrayscaleConfigBean snapshot built by fromJson. In that JSON, three reserved keys hold a
 * rollback key set and two key-to-bundle-id maps, and every other key becomes a boolean switch.
 * isGrayscaleEnabled checks rollback first, then the switch, then the grayscale bundle list, and
 * it falls back to default logic (false) when no config has been published.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.log.ApiLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 灰度配置方案。
 *
 * 在 horn 中可以通过 key 控制开关，通过控制 bundleIds 的列表进行推送范围的控制。
 */
public final class MsiGrayscaleConfig {

    public static volatile GrayscaleConfigBean grayscaleConfig;

    /**
     * 控制 key 和 bundleId 是否命中名单
     */
    public static boolean isAllowedByList(@Nullable Map<String, Set<String>> m, @NonNull final String key, @Nullable final String bundleId) {
        // A null map, an empty bundleId, or a missing or empty set for the key all mean "allowed";
        // only a non-empty set restricts. For example, with m={"a":["x"]}, the key "a" allows
        // bundleId "x", rejects "y", and allows "".
        if (m == null) {
            return true;
        }
        if (TextUtils.isEmpty(bundleId)){
            return true;
        }
        Set<String> rollBackBundleIdsSet = m.get(key);
        //如果业务方没有配置 bundleIds 列表，则默认全部放行
        if (rollBackBundleIdsSet == null || rollBackBundleIdsSet.isEmpty()) {
            return true;
        }

        //比较名单中是否包含 bundleId，是否需要回滚，是否需要灰度等条件。
        return rollBackBundleIdsSet.contains(bundleId);
    }


    /**
     * 解析当前 bundleId 下 hornKey 对应的配置是否开启。
     * 如果返回true，则认为可以执行当前的 hornKey 控制的分支逻辑；
     * 反之，如果返回 false，则认为应该执行默认逻辑。
     */
    public static boolean isGrayscaleEnabled(@NonNull final String hornKey, @Nullable final String bundleId) {
        // An empty key throws in debug builds and quietly selects the default logic in release
        // builds.
        if (TextUtils.isEmpty(hornKey)) {
            if (ApiPortalGlobalEnv.debugEnabled) {
                throw new IllegalArgumentException("hornKey is empty");
            }
            return false;
        }

        // Reads the volatile field once, so every check below uses the same snapshot even if a new
        // config is published during the call.
        GrayscaleConfigBean bean = grayscaleConfig;

        if (bean == null) {
            return false;
        }

        //  1. 如果 hornKey 在回滚列表且 bundleId 命中回滚名单，则直接返回 false
        if (bean.rollBackList != null ) {
            // Because isAllowedByList allows everything when no bundle set is configured, a key in
            // roll_back_list with no entry in rollBackBundleIds is rolled back for every bundle.
            // With the sample JSON, uploadfileDirectory is false for its two listed bundles, while
            // any other bundle goes on to the switch check.
            if(bean.rollBackList.contains(hornKey) && isAllowedByList(bean.rollBackBundleIds, hornKey, bundleId)){
                return false;
            }

        }

        //  2. 以单独 key 开关为最高优先级
        //      如果 map 为空，默认所有 key 都是开启的。
        //      在灰度阶段可将特定 key 放量为 0，关闭功能。
        if (bean.bundleSwitches == null) {
            // fromJson always creates this map, so it is null only for a bean whose map was never
            // set.
            return true;
        }

        // The cast holds because fromJson stores only Boolean values in this map.
        Boolean keyEnabled = (Boolean) bean.bundleSwitches.get(hornKey);
        //  3. 如果没有配置项，认为功能开启
        if (keyEnabled == null) {
            return true;
        }
        //  4. 上面明确配置 key 功能关闭，则返回 false。
        if (!keyEnabled) {
            return false;
        }

        //  5. 读取 GrayscaleBundleIds 列表，判断是否包含当前 bundleId:key 的 灰度命名。
        return isAllowedByList(bean.grayscaleBundleIds, hornKey, bundleId);
    }

    /**
     * {
     * "fetchDaemonEnabled": false,
     * "uploadfileDirectory": true,
     * "roll_back_list": ["uploadfileDirectory"],
     * "grayscale_bundle_ids": {
     * "uploadfileDirectory": ["com.meituan.xxx", "com.meituan.yyy"],
     * "fetchDaemonEnabled": []
     * },
     * "roll_back_bundle_ids": {
     * "uploadfileDirectory": ["com.meituan.xxx", "com.meituan.yyy"],
     * "fetchDaemonEnabled": []
     * }
     * }
     */
    @VisibleForTesting
    public static class GrayscaleConfigBean {
        public Set<String> rollBackList;
        public Map<String, Set<String>> rollBackBundleIds;
        public Map<String, Set<String>> grayscaleBundleIds;
        /**
         * Raw map from each non-reserved key to a Boolean. A key whose JSON value was not a
         * boolean is stored as false.
         */
        public HashMap bundleSwitches;

        /**
         * Returns null, after logging, for an empty string. Malformed JSON or a non-object root
         * makes Gson throw, and that exception reaches the caller.
         */
        public static GrayscaleConfigBean fromJson(String jsonStr) {
            GrayscaleConfigBean bean = new GrayscaleConfigBean();

            if (TextUtils.isEmpty(jsonStr)) {
                ApiLog.e("get empty grayscale config");
                return null;
            }

            JsonParser jsonParser = new JsonParser();

            JsonObject jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();

            Type mapType = new TypeToken<Map<String, Set<String>>>() {
            }.getType();
            Type setType = new TypeToken<Set<String>>() {
            }.getType();
            Gson gson = new Gson();

            bean.bundleSwitches = new HashMap();

            // Example: {"a": true, "b": false, "c": "true", "roll_back_list": ["a"]} gives
            // switches {a=true, b=false, c=false} and rollBackList {a}.
            for (Map.Entry<String, JsonElement> entrySet : jsonObject.entrySet()) {
                String k = entrySet.getKey();
                JsonElement jsonElement = entrySet.getValue();
                switch (k) {
                    case "roll_back_list": {
                        bean.rollBackList = gson.fromJson(jsonElement, setType);
                        break;
                    }
                    case "roll_back_bundle_ids": {
                        bean.rollBackBundleIds = gson.fromJson(jsonElement, mapType);
                        break;
                    }
                    case "grayscale_bundle_ids": {
                        bean.grayscaleBundleIds = gson.fromJson(jsonElement, mapType);
                        break;
                    }
                    default: {
                        boolean enabled;
                        // Objects, arrays, numbers and strings such as "true" are not JSON
                        // booleans, so each of them turns the key off.
                        if (jsonElement.isJsonPrimitive()) {
                            JsonPrimitive primitive = jsonElement.getAsJsonPrimitive();
                            //如果配置的内容不合法，则认为该 key 应该关闭。
                            enabled = primitive.isBoolean() && primitive.getAsBoolean();
                        } else {
                            //如果配置的内容不合法，则认为该 key 应该关闭。
                            enabled = false;
                        }
                        bean.bundleSwitches.put(k, enabled);
                    }
                }
            }
            return bean;
        }
    }
}
