/*
 * Holds the SDK's runtime switches in one shared instance and keeps them in step with remote Horn
 * config. init runs once: it sets defaults by app id, applies the cached "mapi_sdk_config_v2"
 * payload, and registers for live updates of that key and of "mapi_mtsi". It also hooks Yoda up to
 * read netEnv and the device id. applyConfig changes fields from the v2 payload, using each
 * field's current value as the fallback for keys the payload lacks, and then logs the result.
 * isRiskAvailable combines the local switch with the risk library's own config.
 */
package com.dianping.dataservice.mapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.risk.mapi.bean.RiskConfigInfo;
import com.meituan.android.risk.mapi.strategy.RiskStrategyManager;
import com.meituan.android.risk.mapi.utils.ReflectUtil;
import com.meituan.android.yoda.plugins.FingerPrintHook;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器下发配置块
 */
public class MapiConfig {

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization makes that lazy creation thread-safe.
     */
    public static final class SingletonHolder {
        public static final MapiConfig INSTANCE = new MapiConfig();
    }

    /**
     * Stays null until init runs; logConfig and isRiskAvailable handle null.
     */
    public Context context;

    public static MapiConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Marks that init has run; it is volatile so that other threads see the change.
     */
    public volatile boolean initialized = false;

    // MTSI configs
    public boolean popEnabled = true;

    // used by Yoda
    public int netEnv = 1;

    // 全局是否强制加签，远程可以配置
    public boolean forceSign = false;
    // 强制不加签的接口路径
    public HashSet forceSignBlackList = new HashSet();

    /** 是否封装安全请求 */
    public boolean wrapSafeRequest = false;

    // 额外LFP内容添加配置
    public boolean lfpEnabled = false;
    /**
     * The remote keys lfp_shrink_mode, lfp_shrink_max_length and lfp_shrink_max_array_size
     * override these defaults in applyConfig.
     */
    public int lfpShrinkMode = 1;
    public int lfpShrinkMaxLength = 6000;
    public int lfpShrinkMaxArraySize = 10;
    /**
     * Maps a request path to its location query names, as built by parseLfpPathRules; lfpRules
     * keeps the raw JSON text, which logConfig prints.
     */
    public HashMap<String, String[]> lfpPathRules = new HashMap<>();
    public String lfpRules = "";

    // 是否启用风控组件
    public boolean enableRiskComponent = true;

    // 是否启动自定义调度器线程池
    public boolean enableCustomScheduler = false;

    // 是否使用MapiLastInterceptor 拦截器
    public boolean enableMapiLastInterceptor = false;

    /**
     * Reset to false each time init runs; applyConfig leaves them alone.
     */
    public boolean yodaBypass = false;
    public boolean riskBypass = false;
    public boolean schedulerBypass = false;

    /**
     * Returns an empty map on null or empty input or on any error, never null.
     */
    public static HashMap<String, String[]> parseLfpPathRules(JSONArray pathRules) {
        try {
            HashMap<String, String[]> rules = new HashMap<>();
            if (pathRules != null && pathRules.length() > 0) {
                for (int i = 0; i < pathRules.length(); i++) {
                    JSONObject jsonObject = pathRules.optJSONObject(i);
                    if (jsonObject != null) {
                        String path = jsonObject.optString("path");
                        if (TextUtils.isEmpty(path)) continue;
                        JSONArray locationQueries = jsonObject.optJSONArray("location_queries");
                        if (locationQueries == null || locationQueries.length() == 0) {
                            // A path with no location queries still gets an entry, with an empty
                            // array; a repeated path overwrites the earlier one.
                            rules.put(path, new String[]{});
                        } else {
                            String[] locations = new String[locationQueries.length()];
                            for (int j = 0; j < locationQueries.length(); j++) {
                                locations[j] = locationQueries.optString(j);
                            }
                            rules.put(path, locations);
                        }
                    }
                }
            }
            return rules;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }


    public static int getAppId(Context context) {
        String packagename = context == null ? "" : context.getPackageName();
        // The package name is checked first: a name starting with "com.dianping.v1" gives 1 and
        // exactly "com.sankuai.meituan" gives 10. A null context counts as an empty name and falls
        // through.
        if (packagename != null && packagename.startsWith("com.dianping.v1")) {
            return 1;
        } else if ("com.sankuai.meituan".equals(packagename)) {
            return 10;
        }

        int appid = MApiServiceConfig.getProvider().appid();
        // The provider's id is used only when it is neither 0 nor 10; for example, a provider
        // value of 10 from another package returns -1.
        if (appid == 0 || appid == 10) {
            return -1;
        }
        return appid;
    }

    public final void init(Context context) {
        // Later calls return at once, so the context and callbacks from the first call stay in
        // place.
        if (initialized) return;
        initialized = true;
        this.context = context;

        this.yodaBypass = false;
        this.riskBypass = false;
        this.schedulerBypass = false;
        this.enableCustomScheduler = false;

        // Defaults are set before the cached config because applyConfig falls back to current
        // values. App id 1 turns on LFP, forced signing and safe-request wrapping unless the
        // payload says otherwise.
        int appId = getAppId(context);
        String appPkgName = context == null ? "" : context.getPackageName();
        if (appId == 1) {
            lfpEnabled = true;
            forceSign = true;
            wrapSafeRequest = true;
        } else {
            // 默认值
            lfpEnabled = false;
            forceSign = false;
            wrapSafeRequest = false;
        }
        // The cached payload applies at start, before any live update; an empty cache leaves the
        // defaults.
        String raw = Horn.accessCache("mapi_sdk_config_v2");
        applyConfig(raw, "cache");

        // 更新MAPI配置, 参数包含 appid 与包名
        HashMap param = new HashMap();
        param.put("appid", appId + "");
        param.put("apppackagename", appPkgName);
        Horn.register("mapi_sdk_config_v2", new HornCallback() {
            @Override
            public void onChanged(boolean z, String s) {
                // Updates apply only when the callback reports success with non-empty data.
                if (!z || TextUtils.isEmpty(s)) {
                    return;
                }
                applyConfig(s, "realtime");
            }
        }, param);


        YodaPlugins.instance.registerNetEnvHook(new NetEnvHook() {
            @Override
            public int getNetEnv() {
                // Reads netEnv at call time, so later changes to the field are seen.
                return netEnv;
            }
        });


        YodaPlugins.instance.registerFingerPrintHook(new FingerPrintHook() {
            @Override
            public String getFingerPrint() {
                return MApiServiceConfig.getProvider().dpid(true);
            }
        });

        // config MTSI
        Horn.register("mapi_mtsi", new HornCallback() {
            @Override
            public void onChanged(boolean available, String data) {
                if (available) {
                    try {
                        JSONObject config = new JSONObject(data);
                        // A missing "pop" key gives true, and a parse error keeps the previous
                        // value.
                        popEnabled = config.optBoolean("pop", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    // 风控组件开启且风控配置未关闭 mapi 时可用
    public final boolean isRiskAvailable() {
        // Returns false when the component is off; otherwise true unless the risk config
        // explicitly sets mapi off.
        if (enableRiskComponent) {
            Context riskContext = this.context;
            RiskStrategyManager manager = RiskStrategyManager.getInstance();
            boolean mapiAvailable = true;
            // Falls back to the context from ReflectUtil when init stored none. If both are null,
            // no refresh happens and the result stays true.
            if (riskContext != null || (riskContext = ReflectUtil.getSystemContext()) != null) {
                manager.refreshConfig(riskContext);
                RiskConfigInfo configInfo = manager.configInfo;
                if (configInfo != null) {
                    RiskConfigInfo.RiskSwitch available = configInfo.available;
                    if (available != null) {
                        mapiAvailable = available.mapi;
                    }
                }
            }
            return mapiAvailable;
        }
        return false;
    }

    public final void logConfig(String target) {
        StringBuilder log = new StringBuilder();
        // The header shows the app id, package name and source label, for example
        // "[1/com.dianping.v1][cache] MAPI CONFIGS:".
        log.append("[").append(getAppId(context)).append("/").append(context == null ? "" : context.getPackageName()).append("]")
           .append("[").append(target).append("] MAPI CONFIGS:\n")
                .append("ForceSign: ").append(forceSign).append("\n")
                .append(" - ForceSignBlackList: ").append(blackListToString(forceSignBlackList)).append("\n")
                .append(" - Wrap safe request: ").append(wrapSafeRequest).append("\n")
                .append("LFP: ").append(lfpEnabled).append("\n")
                .append(" - LFP RULES: ").append(lfpRules).append("\n")
                .append(" - LFP SHRINK MODE: ").append(lfpShrinkMode).append("\n")
                .append(" - LFP MAX SHRINK LENGTH: ").append(lfpShrinkMaxLength).append("\n")
                .append(" - LFP MAX SHRINK ARRAY: ").append(lfpShrinkMaxArraySize).append("\n")
                .append("ENABLE RISK COMPONENT: ").append(enableRiskComponent).append("\n")
                .append("ENABLE CUSTOM SCHEDULER: ").append(enableCustomScheduler);
        LogUtils.logMessage(log.toString());
    }

    private String blackListToString(Set blackList) {
        StringBuilder sb = new StringBuilder();
        // Entries are joined in iteration order with a trailing comma, such as "a,b,"; a null or
        // empty set prints "[]".
        if (blackList != null && blackList.size() > 0) {
            Iterator iterator = blackList.iterator();
            while (iterator.hasNext()) {
                sb.append(iterator.next()).append(",");
            }
        } else {
            sb.append("[]");
        }
        return sb.toString();
    }

    public final void applyConfig(String config, String from) {
        try {
            // Empty input returns before logging. Malformed JSON fails when parsed, before any
            // field changes.
            if (TextUtils.isEmpty(config)) return;
            JSONObject mapiConfig = new JSONObject(config);
            forceSign = mapiConfig.optBoolean("enable_force_sign", forceSign);

            // force sign black list
            HashSet forceSignBlackListTmp = new HashSet();
            try {
                JSONArray blackList = mapiConfig.optJSONArray("disable_force_sign_path_set");
                if (blackList != null && blackList.length() > 0) {
                    for (int i = 0; i < blackList.length(); i++) {
                        forceSignBlackListTmp.add(blackList.getString(i));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                forceSignBlackListTmp = new HashSet();
            }
            forceSignBlackList = forceSignBlackListTmp;

            // 是否需要封装请求基本信息
            wrapSafeRequest = mapiConfig.optBoolean("wrap_safe_request", wrapSafeRequest);

            // config lfp
            lfpEnabled = mapiConfig.optBoolean("enable_add_additional_lfp_header", lfpEnabled);
            lfpShrinkMode = mapiConfig.optInt("lfp_shrink_mode", lfpShrinkMode);
            lfpShrinkMaxLength = mapiConfig.optInt("lfp_shrink_max_length", lfpShrinkMaxLength);
            lfpShrinkMaxArraySize = mapiConfig.optInt("lfp_shrink_max_array_size", lfpShrinkMaxArraySize);
            try {
                JSONArray pathRules = mapiConfig.optJSONArray("append_lfp_path_rule");
                // A missing append_lfp_path_rule replaces the rules with an empty map and sets
                // lfpRules to an empty string.
                lfpPathRules = parseLfpPathRules(pathRules);
                lfpRules = pathRules == null ? "" : pathRules.toString();
            } catch (Throwable e) {
                e.printStackTrace();
                lfpPathRules = new HashMap<>();
            }

            // enable risk component
            enableRiskComponent = mapiConfig.optBoolean("enable_risk_component", enableRiskComponent);
            // enable custom scheduler
            enableCustomScheduler = mapiConfig.optBoolean("enable_custom_scheduler", enableCustomScheduler);
            // enable mapi last interceptor
            enableMapiLastInterceptor = mapiConfig.optBoolean("enable_mapi_last_interceptor", enableMapiLastInterceptor);

            // Logged only after every field is applied, with from naming the source, "cache" or
            // "realtime".
            logConfig(from);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
