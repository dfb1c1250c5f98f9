/*
 * Supplies common request parameters for each bundle from two sources: the bundle's parsed config
 * maps, cached in bundleParamCache under "name_version", and a JS script run in a JSExecutor per
 * module on that module's own HandlerThread. getOrCreateExecutor builds the engine on its thread
 * and waits up to 3 s. setupExecutor then registers three Java callbacks and runs the script
 * through injectPlatformInfoAndExec. The script calls RealMSIBatchInvoke to fetch API values
 * through MsiApiManager, cached in apiHookResultCache, and reports back through
 * RealParamHandleComplete or RealMRNJSExceptionReport, which count down the caller's latch. Cost
 * and error metrics go to Babel and MRNDashboard on executorService.
 */
package com.meituan.android.mrn.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;
import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.interfaces.MRNDebugManagerFactory;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.module.NetWorkProxyInterface;
import com.meituan.android.mrn.module.utils.MRNInfoUtil;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.msi.MSI;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MRNRequestCommonParamManager {
    /**
     * Key inside each bundleParamCache entry for the request-level config map;
     * resolveCommonParamMap also looks for it directly in paramJson when commonParamType is 1.
     */
    private static final String REQUEST_CONFIG_CACHE_KEY = "requestCpMap";
    /**
     * Key inside each bundleParamCache entry for the bundle-level config map;
     * resolveCommonParamMap also looks for it in paramJson when commonParamType is 0.
     */
    private static final String BUNDLE_CONFIG_CACHE_KEY = "bundleCpMap";
    /**
     * Maps a module name to its JS engine; only CreateExecutorTask adds entries, on that engine's
     * own thread.
     */
    public static ConcurrentHashMap<String, JSExecutor> jsExecutors = new ConcurrentHashMap<>();
    /**
     * Maps a module name to the HandlerThread that owns that module's engine, so the thread is
     * kept reachable after creation.
     */
    public static ConcurrentHashMap<String, HandlerThread> handlerThreads = new ConcurrentHashMap<>();
    /**
     * Maps an engine to the Handler bound to the thread it was created on, so later work for that
     * engine can be posted to the same thread.
     */
    public static ConcurrentHashMap<JSExecutor, Handler> executorHandlers = new ConcurrentHashMap<>();
    /**
     * Keyed by "<aliasName or name>_<scope>_<params>". See BatchInvokeInterface.
     */
    public static ConcurrentHashMap<String, MRNApiHookResult> apiHookResultCache = new ConcurrentHashMap<>();
    /**
     * One MsiApiManager per bundle name, created lazily by getMsiApiManager and shared by every
     * batch invoke for that bundle.
     */
    public static ConcurrentHashMap<String, MsiApiManager> msiApiManagers = new ConcurrentHashMap<>();
    /**
     * Keyed by "name_version"; each value is a JSONObject holding configParseTime and the two
     * config maps, written only by loadBundleFromFile after a successful load.
     */
    public static ConcurrentHashMap<String, JSONObject> bundleParamCache = new ConcurrentHashMap<>();
    /**
     * Shared source for metric sampling; a report is sent when nextInt(10000) falls below the
     * configured sampleRate.
     */
    public final static Random random = new Random();
    /**
     * Every metric and error report is submitted here so that logging never runs on the caller's
     * or the JS engine's thread.
     */
    public static ExecutorService executorService = Jarvis.newCachedThreadPool("mrn-common-param");

    public enum RequestType {REQUEST, MAPI}

    /**
     * Returns null for a null bundle or an empty name; otherwise returns the cached manager for
     * the name, creating and storing one on first use.
     */
    public static MsiApiManager getMsiApiManager(final MRNBundle bundle) {
        if (bundle == null || TextUtils.isEmpty(bundle.name)) return null;
        if (msiApiManagers.get(bundle.name) != null) return msiApiManagers.get(bundle.name);
        MsiApiManager msiApiManager = new MsiApiManager(null, bundle);
        msiApiManagers.put(bundle.name, msiApiManager);
        return msiApiManager;
    }

    /**
     * Template with two %s slots: the first becomes context.MRNRequest and the second is the
     * function called with context. BatchInvoke stringifies its array, calls the native
     * RealMSIBatchInvoke synchronously and passes the returned object straight to func.
     * ParamHandleComplete and ExceptionReport forward to the matching native callbacks.
     */
    public static String initCommonParamScript = ";(function (initCommonParam) {\n" +
            "  var BatchInvoke = function(arr, func) {  \n" +
            "    const arrString = JSON.stringify(arr);  \n" +
            "    const funcString = func.toString();  \n" +
            "    var res = RealMSIBatchInvoke(arrString, funcString)\n" +
            "    func(res)\n" +
            "  }\n" +
            "  var ParamHandleComplete = function(arr) {  \n" +
            "    const arrString = JSON.stringify(arr);   \n" +
            "    RealParamHandleComplete(arrString)\n" +
            "  }\n" +
            "  var ExceptionReport = function(error) {  \n" +
            "    RealMRNJSExceptionReport(error)\n" +
            "  }\n" +
            "  var context = {}\n" +
            "  context.MRNRequest = %s\n" +
            "  context.MRNParamHandleComplete = ParamHandleComplete\n" +
            "  context.MSIBatchInvoke = BatchInvoke\n" +
            "  context.MRNJSExceptionReport = ExceptionReport\n" +
            "  initCommonParam(context)\n" +
            "})(%s)";

    /**
     * A cache hit returns the map stored under bundleCpMap. Otherwise the config is loaded from
     * file, which also fills the cache, and an empty HashMap is returned when loading yields no
     * bundle. The cast relies on the map put by loadBundleFromFile being read back as the same Map
     * object.
     */
    public static Map getBundleConfigMap(MRNBundle bundle) {
        if (bundleParamCache.containsKey(bundle.name + "_" + bundle.version)) {
            JSONObject paramJson = bundleParamCache.get(bundle.name + "_" + bundle.version);
            if (paramJson.opt(MRNRequestCommonParamManager.BUNDLE_CONFIG_CACHE_KEY) != null) {
                return (Map) paramJson.opt(MRNRequestCommonParamManager.BUNDLE_CONFIG_CACHE_KEY);
            }
        }
        MRNBundle commonBundle = loadBundleFromFile(bundle);
        return commonBundle == null ? new HashMap() : commonBundle.bundleConfigMap;
    }

    /**
     * Same lookup as getBundleConfigMap, but for the request-level map stored under requestCpMap.
     */
    public static Map getRequestConfigMap(MRNBundle bundle) {
        if (bundleParamCache.containsKey(bundle.name + "_" + bundle.version)) {
            JSONObject paramJson = bundleParamCache.get(bundle.name + "_" + bundle.version);
            if (paramJson.opt(MRNRequestCommonParamManager.REQUEST_CONFIG_CACHE_KEY) != null) {
                return (Map) paramJson.opt(MRNRequestCommonParamManager.REQUEST_CONFIG_CACHE_KEY);
            }
        }
        MRNBundle commonBundle = loadBundleFromFile(bundle);
        return commonBundle == null ? new HashMap() : commonBundle.requestConfigMap;
    }

    /**
     * Uses has() rather than an opt() null check, so a cached time of 0 is still returned; an
     * unloadable config yields 0.
     */
    public static Long getConfigParseTime(MRNBundle bundle) {
        if (bundleParamCache.containsKey(bundle.name + "_" + bundle.version)) {
            JSONObject paramJson = bundleParamCache.get(bundle.name + "_" + bundle.version);
            if (paramJson.has("configParseTime")) {
                return paramJson.optLong("configParseTime");
            }
        }
        MRNBundle commonBundle = loadBundleFromFile(bundle);
        return commonBundle == null ? 0 : commonBundle.configParseTime;
    }

    /**
     * Prefers rn_bundle_name and falls back to bundleName; returns "" for a null or empty input.
     */
    public static String getBundleName(JSONObject paramJson) {
        if (paramJson == null) return "";
        String bundleName = paramJson.optString("rn_bundle_name", "");
        return TextUtils.isEmpty(bundleName) ? paramJson.optString("bundleName", "") : bundleName;
    }

    /**
     * Debug bundles (bundleType -1) in force-debug mode read mrn.config.js from the debug server
     * and get no bundle file; all others read the config bundled with the bundle. Any parse
     * failure is reported and yields null. Only a successful load is cached, so a failing config
     * is read and parsed again on every call.
     */
    public static MRNBundle loadBundleFromFile(MRNBundle bundle) {
        MRNBundle commonBundle = null;
        String nativeCommonConfig;
        if (bundle.bundleType == -1 && Environments.forceDebugMode) {
            nativeCommonConfig = MRNDebugManagerFactory.getInstance().getDebugServerProperties("mrn.config.js");
        } else {
            nativeCommonConfig = MRNInfoUtil.getConfigContent(bundle);
        }
        // set once the config has been parsed without an exception
        boolean parsed = false;
        // An empty or missing config skips parsing entirely and falls through to the log below
        // with a null result.
        if (!TextUtils.isEmpty(nativeCommonConfig)) {
            try {
                JSONObject configJson = ConversionUtil.parseJSONObject(nativeCommonConfig);
                if (bundle.bundleType == -1 && Environments.forceDebugMode) {
                    commonBundle = bundle.getBundleWithConfig(configJson, bundle, null, true);
                } else {
                    commonBundle = bundle.getBundleWithConfig(configJson, bundle, new File(bundle.getBundlePath()), true);
                }
                parsed = true;
            } catch (Throwable e) {
                BabelUtil.reportError("mrn_fromFile_bundle_error", e);
            }
        }
        // Logs both when the config text was empty and when parsing threw.
        if (!parsed) {
            LoganUtil.log("[MRNBundle@fromDioFile]", "fromFile null");
        }
        JSONObject paramJson = new JSONObject();
        // The cache write sits outside the try, so a JSONException part-way still caches the
        // fields put before it.
        if (commonBundle != null) {
            try {
                paramJson.put("configParseTime", commonBundle.configParseTime);
                paramJson.put(MRNRequestCommonParamManager.BUNDLE_CONFIG_CACHE_KEY, commonBundle.bundleConfigMap);
                paramJson.put(MRNRequestCommonParamManager.REQUEST_CONFIG_CACHE_KEY, commonBundle.requestConfigMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundleParamCache.put(bundle.name + "_" + bundle.version, paramJson);
        }
        return commonBundle;
    }

    /**
     * Converts a Gson object into org.json. Nested objects must wrap their fields in
     * "nameValuePairs". Arrays, nulls and other elements are dropped. Example:
     * {"a":1,"b":{"nameValuePairs":{"c":true}},"d":[1]} becomes {"a":1,"b":{"c":true}}.
     */
    public static JSONObject convertToJsonObject(JsonObject jsonObject) {
        JSONObject jsonObject1 = new JSONObject();
        try {
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                Object value = jsonObject.get(key);
                if (((JsonElement) value).isJsonPrimitive()) {
                    if (((JsonPrimitive) value).isBoolean()) {
                        jsonObject1.put(key, ((JsonPrimitive) value).getAsBoolean());
                    } else if (((JsonPrimitive) value).isNumber()) {
                        jsonObject1.put(key, ((JsonPrimitive) value).getAsNumber());
                    } else if (((JsonPrimitive) value).isString()) {
                        jsonObject1.put(key, ((JsonPrimitive) value).getAsString());
                    }
                } else if (((JsonElement) value).isJsonObject()) {
                    // A nested object without nameValuePairs passes null into the recursion, which
                    // throws inside its own try and returns an empty JSONObject, so that key maps
                    // to {}.
                    jsonObject1.put(key, convertToJsonObject(((JsonObject) value).getAsJsonObject("nameValuePairs")));
                }
            }
        } catch (Exception e) {
            FLog.c("removeNameValuePairsAndMerge", "failed");
        }
        return jsonObject1;
    }

    /**
     * Runs on executorService. The cost is commonParamHandleCPU unless it is -1. Otherwise it is
     * configParseTime from paramJson, or 0. Example: -1 with configParseTime 12 reports 12, and 5
     * reports 5 whatever paramJson holds.
     */
    public final void reportConfigCost(final JSONObject paramJson, final String configName, final String moduleName, final String moduleTag, final long commonParamHandleCPU) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                Map tags = MRNDashboard.createTags();
                if (paramJson != null) {
                    String bundleName = paramJson.optString("rn_bundle_name");
                    ((HashMap) tags).put("bundle_name", bundleName);
                    ((HashMap) tags).put("bundle_version", paramJson.optString("rn_bundle_version"));
                    ((HashMap) tags).put("component_name", paramJson.optString("rn_bundle_component_name"));
                }
                ((HashMap) tags).put("configName", configName);
                ((HashMap) tags).put("url", moduleName);
                long costMs = commonParamHandleCPU != -1 ? commonParamHandleCPU : paramJson != null && paramJson.has("configParseTime") ? getNativeCommonConfigCPU(paramJson) : 0;
                int sampleRate = (Integer) MRNFeatureConfigManager.instance.getValue("sampleRate");
                // sampleRate is out of 10000, so a rate of 100 sends about 1% of reports and a
                // rate of 10000 or more sends all of them.
                boolean pickout = random.nextInt(10000) < sampleRate;
                if (pickout) {
                    Babel.log(new Log.Builder("").tag(moduleTag).optional(tags).reportChannel("prism-report-mrn").value(costMs).lv4LocalStatus(true).build());
                    // dashboard 也需要再打一份
                    MRNDashboard dashboard = new MRNDashboard();
                    // Copies into the dashboard only the tags whose values are numbers, strings,
                    // booleans or lists, each turned into a string; other values are left out.
                    for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) tags).entrySet()) {
                        if (entry.getValue() instanceof Number) {
                            dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                        } else if (entry.getValue() instanceof String) {
                            dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                        } else if (entry.getValue() instanceof Boolean) {
                            dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                        } else if (entry.getValue() instanceof List) {
                            dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    dashboard.report(moduleTag, costMs);
                }
            }
        });
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as a long.
     */
    private static long getNativeCommonConfigCPU(final JSONObject paramJson) {
        long configParseTime = 0;
        if (paramJson.has("configParseTime")) {
            try {
                configParseTime = paramJson.getLong("configParseTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return configParseTime;
    }

    /**
     * The three native callbacks must be registered before the script runs, because the script's
     * wrappers call them by name. All three share paramJson, and two of them can count down the
     * caller's latch. Any throwable from registration or script execution is sent to the error
     * report.
     */
    public final void setupExecutor(JSExecutor executor, final MRNBundle bundle, String initScript, final CountDownLatch countDownLatch, final JSONObject paramJson) {
        try {
            executor.addJavaScriptInterface("RealMSIBatchInvoke", new BatchInvokeInterface(this, bundle, paramJson));

            executor.addJavaScriptInterface("RealParamHandleComplete", new ParamHandleCompleteInterface(paramJson, countDownLatch));

            executor.addJavaScriptInterface("RealMRNJSExceptionReport", new JavaScriptInterface() {
                @Override
                public Value exec(Value[] values) {
                    // Counts down before reporting, so a waiting caller is released even if
                    // building the report throws.
                    countDownLatch.countDown();
                    try {
                        if (values[0] != null && !TextUtils.isEmpty(values[0].string())) {
                            reportJSError(bundle, new Exception(values[0].string()), paramJson);
                        }
                    } catch (Exception e) {
                        FLog.c("RealMRNJSExceptionReport", e.getMessage());
                    }
                    return null;
                }
            });
            injectPlatformInfoAndExec(initScript, executor);
        } catch (Throwable throwable) {
            reportJSError(bundle, throwable, paramJson);
        }
    }

    /**
     * Hands the report to executorService so the JS thread is not held up by logging.
     */
    private void reportJSError(final MRNBundle bundle, final Throwable throwable, final JSONObject paramJson) {
        executorService.submit(new JSErrorReportTask(bundle, throwable, paramJson));
    }

    /**
     * commonParamType 0 selects the bundle map, 1 the request map, and any other value gives the
     * key "" and a null result. When paramJson lacks the key, the map comes from the bundle's
     * config, and the chosen bundle name is written to resultJson. When paramJson has the key, its
     * embedded value is used. A string that is not valid JSON makes this throw.
     */
    public final Map resolveCommonParamMap(JSONObject paramJson, JSONObject resultJson, int commonParamType, NetWorkProxyInterface mNetWorkProxy) throws Exception {
        Map commonParamMap = null;
        MRNBundle bundle = null;
        String configKey = commonParamType == 0 ? BUNDLE_CONFIG_CACHE_KEY : commonParamType == 1 ? REQUEST_CONFIG_CACHE_KEY : "";
        if (!paramJson.has(configKey)) {
            if (mNetWorkProxy == null) {
                // Falls back to a default proxy built on this manager when the caller passes none.
                mNetWorkProxy = new DefaultNetWorkProxy(this);
            }
            String bundleName = paramJson.optString("bundleName");
            if (TextUtils.isEmpty(bundleName)) {
                bundleName = paramJson.optString("rn_bundle_name");
            }
            resultJson.put("bundleName", bundleName);
            bundle = mNetWorkProxy.getBundle(bundleName);
            // In force-debug mode, a bundle that the proxy can't find but that has a debug host
            // configured is synthesized with bundleType -1. This makes loadBundleFromFile read its
            // config from the debug server.
            if (bundle == null && Environments.forceDebugMode) {
                String bundleNameOri = getBundleName(paramJson);
                String bundleVersionOri = paramJson.optString("rn_bundle_version", "");
                if (TextUtils.isEmpty(bundleVersionOri)) {
                    bundleVersionOri = paramJson.optString("bundleVersion", "");
                }
                if (TextUtils.isEmpty(bundleNameOri) || TextUtils.isEmpty(bundleVersionOri)) {
                    FLog.c("MRNRequestCommonParamManager@getRequestJsonMap", "获取 bundleName、bundleVersion 失败");
                } else {
                    boolean isDebugBundle = MRNDebugManagerFactory.getInstance().isEnableGlobalBundleDebugHost(bundleNameOri) ||
                            !TextUtils.isEmpty(MRNDebugManagerFactory.getInstance().getDebugServerHost(bundleNameOri));
                    if (isDebugBundle) {
                        bundle = new MRNBundle();
                        bundle.name = bundleNameOri;
                        bundle.version = bundleVersionOri;
                        bundle.bundleType = -1;
                    }
                }
            }
            if (bundle != null) {
                if (commonParamType == 0) {
                    commonParamMap = getBundleConfigMap(bundle);
                } else if (commonParamType == 1) {
                    commonParamMap = getRequestConfigMap(bundle);
                }
            }
        }
        // Only true when the first block was skipped, because nothing above adds the key to
        // paramJson.
        if (paramJson.has(configKey)) {
            // Values are read with optString, so {"a":1} becomes a map of "a" to "1". An embedded
            // value that is neither a String nor a Map returns null.
            if (paramJson.opt(configKey) instanceof String) {
                commonParamMap = new HashMap();
                JSONObject json = new JSONObject(paramJson.optString(configKey));
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ((HashMap<String, String>) commonParamMap).put(key, json.optString(key));
                }
            } else if (paramJson.opt(configKey) instanceof Map) {
                commonParamMap = (Map) paramJson.opt(configKey);
            }
        }
        return commonParamMap;
    }

    /**
     * Synchronized so that two callers for the same new module can't both start a thread and
     * engine. Each module gets a HandlerThread named "common_param_<module>", and the engine is
     * created on it. The wait lasts at most 3000 ms; after a timeout this returns null, but the
     * task can still finish and register the engine for a later call.
     */
    public final synchronized JSExecutor getOrCreateExecutor(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) return null;
        if (jsExecutors.get(moduleName) != null) return jsExecutors.get(moduleName);
        HandlerThread handlerThread = new HandlerThread("common_param_" + moduleName);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        CountDownLatch countDownLatch = new CountDownLatch(1);
        handler.post(new CreateExecutorTask(handler, moduleName, handlerThread, countDownLatch));
        try {
            countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            FLog.c("MRNRequestCommonParamManager", "js引擎创建超时");
        }
        return jsExecutors.get(moduleName);
    }

    // Injects the platform info object into the executor, then runs the script
    public final void injectPlatformInfoAndExec(String script, JSExecutor executor) throws Exception {
        if (executor == null) {
            return;
        }
        // MRNPlatform exposes OS, systemVersion, appID (-1 without an AppProvider), appVersion (""
        // when there is no context or the package lookup fails) and isDebug.
        JSONObject platformInfo = new JSONObject();
        platformInfo.put("OS", "android");
        platformInfo.put("systemVersion", Build.VERSION.RELEASE);
        if (AppProvider.getInstance() != null) {
            platformInfo.put("appID", AppProvider.getInstance().getAppId());
        } else {
            platformInfo.put("appID", -1);
        }
        Context context = AppContextGetter.getContext();
        String appVersion = "";
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                appVersion = info.versionName;
            } catch (Exception e) {
            }
        }
        platformInfo.put("appVersion", appVersion);
        // isDebug is true whenever the environment isn't in release mode.
        boolean isDebug = !Environments.isReleaseMode(AppContextGetter.getContext());
        platformInfo.put("isDebug", isDebug);
        // Injected before execJS so that the script can read MRNPlatform as a global as soon as it
        // runs.
        executor.injectGlobalJSObject("MRNPlatform", new Value(platformInfo));
        // 直接执行脚本
        executor.execJS(script, "unknown");
    }

    /**
     * Runs on the new handler thread so the engine is created on the thread that will own it. All
     * three maps are filled before the latch is released, so a caller woken by the latch finds the
     * entry.
     */
    static class CreateExecutorTask implements Runnable {
        public final Handler handler;
        public final String moduleName;
        public final HandlerThread handlerThread;
        public final CountDownLatch countDownLatch;

        @Override
        public final void run() {
            JSExecutor executor = JSExecutor.create();
            MRNRequestCommonParamManager.executorHandlers.put(executor, this.handler);
            MRNRequestCommonParamManager.jsExecutors.put(this.moduleName, executor);
            MRNRequestCommonParamManager.handlerThreads.put(this.moduleName, this.handlerThread);
            this.countDownLatch.countDown();
        }

        public CreateExecutorTask(Handler handler, String moduleName, HandlerThread handlerThread, CountDownLatch countDownLatch) {
            this.handler = handler;
            this.moduleName = moduleName;
            this.handlerThread = handlerThread;
            this.countDownLatch = countDownLatch;
        }
    }

    /**
     * Native side of MSIBatchInvoke. It receives a JSON array of hook nodes and returns one object
     * with each API result under its alias, or its name when there is no alias. Null nodes are
     * skipped. When two nodes share a name, the later result overwrites the earlier one.
     */
    static class BatchInvokeInterface extends JavaScriptInterface {
        public final MRNRequestCommonParamManager manager;
        public final MRNBundle bundle;
        public final JSONObject paramJson;

        @Override
        public final Value exec(Value[] values) {
            JSONObject resultJson = new JSONObject();
            long invokeStartTime = System.currentTimeMillis();
            try {
                if (values.length > 0) {
                    String message = values[0].string();
                    List<MRNApiHookNode> nodes = new Gson().fromJson(message, new HookNodeListType().getType());
                    MsiApiManager msiApiManager = MRNRequestCommonParamManager.getMsiApiManager(bundle);
                    long costTime = 0;
                    ArrayList<JSONObject> costRecords = new ArrayList<>();
                    for (int i = 0; i < nodes.size(); i++) {
                        MRNApiHookNode hookNode = nodes.get(i);
                        if (hookNode == null) continue;
                        long jsGetCommonParamApiStartTime = System.currentTimeMillis();
                        String requestParamName = hookNode.aliasName != null ? hookNode.aliasName : hookNode.name;
                        String apiParamValue = hookNode.params == null ? "" : hookNode.params.toString();
                        String apiParamScope = hookNode.scope != null ? hookNode.scope : "";
                        // Example: name "getSystemInfo" with no alias, scope or params gives the
                        // key "getSystemInfo__".
                        String cacheKey = requestParamName + "_" + apiParamScope + "_" + apiParamValue;
                        JSONObject costRecord = new JSONObject();
                        costRecord.put("startTime", jsGetCommonParamApiStartTime);
                        costRecord.put("apiName", hookNode.name);
                        costRecord.put("scope", hookNode.scope);
                        MRNApiHookResult mrnApiHookResult;
                        // Shared storage is read locally through MSI using params.key. An empty
                        // value gives the response {} and a non-empty value gives {"data": value}.
                        if (TextUtils.equals("getSharedStorageSync", hookNode.name)) {
                            // The cache is read only when the node sets useCache, but every result
                            // is written back below, so later useCache calls see the newest value.
                            if (MRNRequestCommonParamManager.apiHookResultCache.get(cacheKey) != null && hookNode.useCache) {
                                mrnApiHookResult = MRNRequestCommonParamManager.apiHookResultCache.get(cacheKey);
                            } else {
                                String mtStorageValue = MSI.getStorageValue(hookNode.params.get("key").getAsString());
                                JsonObject response = new JsonObject();
                                if (!TextUtils.isEmpty(mtStorageValue)) {
                                    response.addProperty("data", mtStorageValue);
                                }
                                mrnApiHookResult = new MRNApiHookResult(hookNode);
                                mrnApiHookResult.setResponse(response);
                            }
                        } else {
                            if (MRNRequestCommonParamManager.apiHookResultCache.get(cacheKey) != null && hookNode.useCache) {
                                mrnApiHookResult = MRNRequestCommonParamManager.apiHookResultCache.get(cacheKey);
                            } else {
                                mrnApiHookResult = msiApiManager.invokeApi(hookNode, null);
                            }
                        }
                        MRNRequestCommonParamManager.apiHookResultCache.put(cacheKey, mrnApiHookResult);

                        // A response whose only key is nameValuePairs is unwrapped through
                        // convertToJsonObject. A null response becomes {}, and any other response
                        // is parsed from its JSON text.
                        resultJson.put(requestParamName, mrnApiHookResult.responseJson != null && mrnApiHookResult.responseJson.has("nameValuePairs") && mrnApiHookResult.responseJson.size() == 1 ? MRNRequestCommonParamManager.convertToJsonObject(mrnApiHookResult.responseJson.getAsJsonObject("nameValuePairs")) : mrnApiHookResult.responseJson == null ? new JSONObject() : new JSONObject(mrnApiHookResult.responseJson.toString()));
                        long jsGetCommonParamApiCostTime = System.currentTimeMillis() - jsGetCommonParamApiStartTime;
                        costRecord.put("cost", jsGetCommonParamApiCostTime);
                        costTime += jsGetCommonParamApiCostTime;
                        costRecords.add(costRecord);
                    }
                    // Per-API timings and their sum are reported off-thread. The debug step event
                    // spans from invokeStartTime to invokeStartTime plus the summed cost.
                    MRNRequestCommonParamManager.executorService.submit(new ApiCostReportTask(bundle, costRecords, costTime));
                    MRNDebugManagerFactory.getInstance().printCustomStepEvent(invokeStartTime, invokeStartTime + costTime, "MRNCommonParamAPICostRecord", message == null ? "msiMessage" : message);
                }
            } catch (Throwable throwable) {
                MRNRequestCommonParamManager.executorService.submit(new JSErrorReportTask(bundle, throwable, paramJson));
            }
            return new Value(resultJson);
        }

        public BatchInvokeInterface(MRNRequestCommonParamManager manager, MRNBundle bundle, JSONObject paramJson) {
            this.manager = manager;
            this.bundle = bundle;
            this.paramJson = paramJson;
        }

        static class HookNodeListType extends TypeToken<List<MRNApiHookNode>> {
            public HookNodeListType() {
            }
        }
    }

    /**
     * Native side of MRNParamHandleComplete. It stores the script's stringified result in the
     * shared paramJson under commonParamResult and then releases the caller's latch. A call with
     * no arguments stores nothing and does not count down.
     */
    static class ParamHandleCompleteInterface extends JavaScriptInterface {
        public final JSONObject paramJson;
        public final CountDownLatch countDownLatch;

        @Override
        public final Value exec(Value[] values) {
            try {
                if (values.length > 0) {
                    String commonParams = values[0].string();
                    paramJson.put("commonParamResult", commonParams);
                    this.countDownLatch.countDown();
                }
            } catch (Exception e) {
                // Counts down on failure too, so a waiting caller is not held until its timeout.
                this.countDownLatch.countDown();
                e.printStackTrace();
            }
            return null;
        }

        public ParamHandleCompleteInterface(JSONObject paramJson, CountDownLatch countDownLatch) {
            this.paramJson = paramJson;
            this.countDownLatch = countDownLatch;
        }
    }

    /**
     * Reports a JS or setup error with bundle and URL tags and a value of 1. Unlike the cost
     * reports, it is not sampled. paramJson must not be null because url and realUrl are read from
     * it.
     */
    static class JSErrorReportTask implements Runnable {
        public final MRNBundle bundle;
        public final Throwable throwable;
        public final JSONObject paramJson;

        @Override
        public final void run() {
            Map map = new HashMap();
            ((HashMap<String, String>) map).put("bundle_name", bundle == null ? "" : bundle.name);
            ((HashMap<String, String>) map).put("bundle_version", bundle == null ? "" : bundle.version);
            ((HashMap<String, String>) map).put("errorMsg", throwable != null ? throwable.toString() : "");
            ((HashMap<String, String>) map).put("url", paramJson.optString("url", ""));
            ((HashMap<String, String>) map).put("realUrl", paramJson.optString("realUrl", ""));
            Babel.log(new Log.Builder("").tag("MRNCommonParamJSError").optional(map).reportChannel("prism-report-mrn").value(1).lv4LocalStatus(true).build());
            // dashboard 也需要再打一份
            MRNDashboard dashboard = new MRNDashboard();
            // Every value put above is a String, so every tag reaches the dashboard.
            for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) map).entrySet()) {
                if (entry.getValue() instanceof Number) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof String) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof Boolean) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof List) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            dashboard.report("MRNCommonParamJSError", 1);
        }

        public JSErrorReportTask(MRNBundle bundle, Throwable throwable, JSONObject paramJson) {
            this.bundle = bundle;
            this.throwable = throwable;
            this.paramJson = paramJson;
        }
    }

    /**
     * Reports the per-API cost records of one batch invoke and their total, subject to the same
     * sampleRate check as reportConfigCost.
     */
    static class ApiCostReportTask implements Runnable {
        public final MRNBundle bundle;
        public final ArrayList commonParamCostRecord;
        public final long costMs;

        @Override
        public final void run() {
            Map tags = new HashMap();
            ((HashMap<String, Object>) tags).put("bundle_name", bundle == null ? "" : bundle.name);
            ((HashMap<String, Object>) tags).put("bundle_version", bundle == null ? "" : bundle.version);
            ((HashMap<String, Object>) tags).put("apiCostRecord", commonParamCostRecord);
            int sampleRate = (Integer) MRNFeatureConfigManager.instance.getValue("sampleRate");
            boolean pickout = MRNRequestCommonParamManager.random.nextInt(10000) < sampleRate;
            if (pickout) {
                Babel.log(new Log.Builder("").tag("MRNCommonParamAPICostRecord").optional(tags).reportChannel("prism-report-mrn").value(costMs).lv4LocalStatus(true).build());
                // dashboard 也需要再打一份
                MRNDashboard dashboard = new MRNDashboard();
                for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) tags).entrySet()) {
                    if (entry.getValue() instanceof Number) {
                        dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                    } else if (entry.getValue() instanceof String) {
                        dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                    } else if (entry.getValue() instanceof Boolean) {
                        dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                    } else if (entry.getValue() instanceof List) {
                        // The records list becomes a single tag through its string form, for
                        // example "[{...}, {...}]".
                        dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                dashboard.report("MRNCommonParamAPICostRecord", costMs);
            }
        }

        public ApiCostReportTask(MRNBundle bundle, ArrayList commonParamCostRecord, long costMs) {
            this.bundle = bundle;
            this.commonParamCostRecord = commonParamCostRecord;
            this.costMs = costMs;
        }
    }

    /**
     * Error report built only from paramJson. Names prefer the rn_ keys, url prefers "bin" over
     * "url", and baseUrl is "" unless baseURL is present. It is not sampled.
     */
    static class ParamJsonErrorReportTask implements Runnable {
        public final JSONObject paramJson;
        public final Throwable throwable;

        @Override
        public final void run() {
            Map map = new HashMap();
            ((HashMap<String, String>) map).put("bundle_name", TextUtils.isEmpty(paramJson.optString("rn_bundle_name")) ? paramJson.optString("bundleName", "") : paramJson.optString("rn_bundle_name"));
            ((HashMap<String, String>) map).put("bundle_version", TextUtils.isEmpty(paramJson.optString("rn_bundle_version")) ? paramJson.optString("bundleVersion", "") : paramJson.optString("rn_bundle_version"));
            ((HashMap<String, String>) map).put("errorMsg", throwable != null ? throwable.toString() : "");
            ((HashMap<String, String>) map).put("url", TextUtils.isEmpty(paramJson.optString("bin")) ? paramJson.optString("url", "") : paramJson.optString("bin"));
            ((HashMap<String, String>) map).put("baseUrl", paramJson.has("baseURL") ? paramJson.optString("baseURL") : "");
            Babel.log(new Log.Builder("").tag("MRNCommonParamJSError").optional(map).reportChannel("prism-report-mrn").value(1).lv4LocalStatus(true).build());
            // dashboard 也需要再打一份
            MRNDashboard dashboard = new MRNDashboard();
            for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) map).entrySet()) {
                if (entry.getValue() instanceof Number) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof String) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof Boolean) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof List) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            dashboard.report("MRNCommonParamJSError", 1);
        }

        public ParamJsonErrorReportTask(JSONObject paramJson, Throwable throwable) {
            this.paramJson = paramJson;
            this.throwable = throwable;
        }
    }
}
