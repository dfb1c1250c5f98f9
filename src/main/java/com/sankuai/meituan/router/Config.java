/*
 * Holds the shared list of route configs and matches intents against a list of them. loadConfig
 * seeds the list from the Horn cache when called off the main thread with an empty list, then
 * registers for updates. Each update either replaces the list through parseConfigsJson or clears
 * it. findMatchingConfig returns the first entry whose source activity name or source URI fits the
 * intent, and resolveActivityName can supply that name. Writes go through setConfigs under the
 * Config class lock.
 */
package com.sankuai.meituan.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.config.Switch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config {

    /**
     * Null means nothing has loaded yet, or the last update was disabled, empty or failed to
     * parse.
     */
    public static List<RouteConfig> routeConfigs = null;

    /**
     * 查找与目标Activity或Uri匹配的路由配置
     *
     * @param intent 跳转的intent
     */
    public static RouteConfig findMatchingConfig(List<RouteConfig> configs, String originActivityName, Intent intent) {

        if (configs != null) {
            for (int i = 0; i < configs.size(); i++) {
                RouteConfig config = configs.get(i);

                // Entries without an activity block are skipped, and the search goes on to the
                // next entry.
                if (config == null || config.activity == null) {
                    continue;
                }

                // A config naming a source activity matches only on an exact class name. When
                // either the config or the caller has no name, the source URI rule is tried
                // instead.
                if (!TextUtils.isEmpty(config.activity.src) && !TextUtils.isEmpty(originActivityName)) {
                    if (config.activity.src.equals(originActivityName)) {
                        return config;
                    }
                } else if (!TextUtils.isEmpty(config.activity.srcUri)) {
                    Uri originUri = intent.getData();
                    if (originUri != null) {
                        String strSrc = config.activity.srcUri;

                        // Pre-filter behind the optimize switch: the origin's first path segment
                        // must occur in srcUri unless srcUri contains "{". For example, origin
                        // path /shop/detail needs "shop" in srcUri.
                        if (Switch.isOptimizeEnabled()) {
                            List<String> paths = originUri.getPathSegments();
                            if (paths != null && !paths.isEmpty()) {
                                if (!(strSrc.contains(paths.get(0)) || strSrc.contains("{"))) {
                                    continue;
                                }
                            }
                        }

                        Bundle extraBundle = intent.getExtras();

                        // Each extra is flattened with String.valueOf, so a null extra becomes
                        // "null". The map feeds both the query check and transformURIIfNeed.
                        Map<String, String> rawKvs = new HashMap<>();
                        if (extraBundle != null) {
                            for (String key : extraBundle.keySet()) {
                                Object o = extraBundle.get(key);
                                rawKvs.put(key, String.valueOf(o));
                            }
                        }

                        if (Switch.isOptimizeEnabled() && !strSrc.contains("{") && strSrc.contains("?")) {
                            try {
                                Uri configUri = Uri.parse(strSrc);
                                boolean allQueryParamMatch = true;
                                for (String paramName : configUri.getQueryParameterNames()) {
                                    String value = configUri.getQueryParameter(paramName);
                                    if (TextUtils.isEmpty(value)) { // skip empty params
                                        continue;
                                    }

                                    if (!(originUri.toString().contains(value)
                                            || originUri.toString().toUpperCase().contains(Uri.encode(value).toUpperCase())
                                            || value.equalsIgnoreCase(rawKvs.get(paramName))
                                            || Uri.encode(value).equalsIgnoreCase(rawKvs.get(paramName)))) {
                                        allQueryParamMatch = false;
                                        break;
                                    }
                                }
                                if (!allQueryParamMatch) {
                                    // url query 参数不匹配，跳下一条数据
                                    continue;
                                }
                            } catch (Throwable e) {
                                // ignore
                            }
                        }
                        // The config matches only when transformURIIfNeed returns a non-null URI
                        // for the origin and extras. If the query check above threw, the config
                        // still reaches this test.
                        Uri transformResult = config.transformURIIfNeed(originUri, rawKvs, false);
                        if (transformResult != null) {
                            return config;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 加载配置数据
     */
    @SuppressWarnings("unchecked")
    public static void loadConfig(Context context, @NonNull ConfigsParms parms) {

        DebugLogUtil.d("obtainConfig()");

        // 非主线程时先读取缓存配置
        if (Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (Config.class) {
                if (routeConfigs == null || routeConfigs.size() == 0) {
                    long start = System.currentTimeMillis();
                    String result = Horn.accessCache("aid");
                    if (!TextUtils.isEmpty(result)) {
                        parseConfigsJson(result);
                    }
                    DebugLogUtil.d("readOnlineConfigFormCache end" + " thread:" + Thread.currentThread().getName() + " cost:" +
                            (System.currentTimeMillis() - start));
                }
            }
        }
        Map<String, Object> params = new HashMap<>();
        String cityId = String.valueOf(parms.obtainCityId());
        params.put("ci", cityId);
        params.put("channel", parms.obtainChannel());
        Horn.register("aid", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String configResult) {
                DebugLogUtil.d("obtainConfig(), configResult enable : " + enable + ", result : " + configResult);
                // A disabled or empty update clears the configs instead of keeping the previous
                // list.
                if (enable && !TextUtils.isEmpty(configResult)) {
                    parseConfigsJson(configResult);
                } else {
                    setConfigs(null);
                }
            }
        }, params);
        Switch.init(context);
    }

    @SuppressWarnings("unchecked")
    public static void parseConfigsJson(String result) {
        try {
            // Any failure is reported together with the raw JSON and leaves the configs null.
            // Valid JSON null also sets the configs to null.
            List<RouteConfig> cfgs = new Gson().fromJson(result, new TypeToken<List<RouteConfig>>() {
            }.getType());

            setConfigs(cfgs);
        } catch (Throwable e) {
            DebugLogUtil.e("ArbiterHook configResult erro", e);
            ArbiterHook.reportError(new RuntimeException("ArbiterHook obtainConfig error, net json string : " + result, e));
            setConfigs(null);
        }
    }

    /**
     * 根据Intent解析Activity的ClassName
     */
    public static String resolveActivityName(Context context, Intent intent) {
        ActivityInfo activityInfo = null;
        String className = null;
        try {
            // MATCH_DEFAULT_ONLY is tried first and an unfiltered lookup second. A null
            // ResolveInfo throws NullPointerException, which is a RuntimeException, so it counts
            // as a failed lookup. The method returns null when both lookups fail.
            activityInfo = context.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        } catch (RuntimeException re) {
            activityInfo = null;
        }
        if (activityInfo != null) {
            className = activityInfo.name;
        } else {
            try {
                activityInfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            } catch (RuntimeException re) {
                activityInfo = null;
            }
            if (activityInfo != null) {
                className = activityInfo.name;
            }
        }
        return className;
    }

    public static void setConfigs(List<RouteConfig> configs) {
        // This lock is shared with the cache-seeding block in loadConfig, so no write lands
        // between that block's empty check and its fill.
        synchronized (Config.class) {
            Config.routeConfigs = configs;
        }
    }

    /**
     * Supplies the registration params; only obtainCityId and obtainChannel are read in the code
     * here.
     */
    public interface ConfigsParms {
        @Deprecated
        public String obtainToken();

        public long obtainCityId();

        public String obtainChannel();

        @Deprecated
        public String obtainDeviceId();
    }
}
