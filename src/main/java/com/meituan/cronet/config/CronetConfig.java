/*
 * Keeps the remote Cronet configuration in static state and starts Cronet from it. init stores the
 * ConfigParams and registers a Horn callback whose updates run parseConfig and then initCronet; it
 * also applies any value already in Horn's cache through loadConfig. parseConfig turns JSON into
 * the volatile config and refreshes the QUIC caches. initCronet loads the native library, creates
 * the engine once under a lock, and reapplies config only when its raw JSON changed, recording
 * progress in initState. When the cpp_engine_block_init temp flag is on, init also starts native
 * services and opens initCondition, on which ensureInitialized waits; the retry, QUIC and flag
 * predicates that read config return false when it is null.
 */
package com.meituan.cronet.config;

import J.N;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.dianping.nvnetwork.shark.monitor.OnNetStatusListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.cronet.CronetEngineFactory;
import com.meituan.cronet.CronetEngineManager;
import com.meituan.cronet.CronetLibraryLoader;
import com.meituan.cronet.nativec.CronetNativeDNS;
import com.meituan.cronet.nativec.CronetNativeReport;
import com.meituan.cronet.nqe.CronetNQEManager;
import com.meituan.cronet.report.CronetMonitor;
import com.meituan.cronet.report.ReportUtils;
import com.meituan.cronet.util.Logger;
import com.meituan.uuid.GetUUID;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.ext.CronetStreamingSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import metrics.HistoryLoader;

import org.chromium.meituan.net.h;
import org.chromium.meituan.net.impl.CronetUrlRequestContext;
import org.chromium.meituan.net.impl.c_2;
import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public class CronetConfig {

    /**
     * Set by init; until then loadConfig returns null and getSeed returns -1.
     */
    public static volatile ConfigParams configParams;
    public static volatile String buildVersion = "";

    /**
     * Shared source for pickChangeHostDomain's choice.
     */
    public static final Random random = new Random();

    /**
     * Written only by refreshQuicDomains. It is false whenever the flag is missing, non-primitive
     * or unreadable.
     */
    public static final AtomicBoolean fakeAltSvcEnabled = new AtomicBoolean();
    /**
     * Holds the "domain_list" object only while fakeAltSvcEnabled is true, and null otherwise.
     */
    public static final AtomicReference<JsonObject> quicDomainListCache = new AtomicReference<>();
    /**
     * The latest config parsed from Horn: null until one parses, and null again after a parse
     * fails. Several methods copy it into a local so that a check and the reads after it see the
     * same instance.
     */
    public static volatile ConfigBean config;

    /**
     * The first non-null config that loadConfig sees. Later Horn updates replace config but not
     * this, so loadConfig and the memoized flags built on it keep that first value.
     */
    public static final AtomicReference<ConfigBean> cachedConfig = new AtomicReference<>();

    public static final Gson gson = new Gson();

    /**
     * Raw JSON that initCronet last pushed into the engine, used to skip reapplying identical
     * text.
     */
    public static volatile String lastAppliedJson;
    public static volatile Context appContext;
    /**
     * Set only at the end of an init that did not throw, so a failed init runs again on the next
     * call.
     */
    public static volatile boolean initialized = false;
    public static volatile boolean nativeInitDisabled = false;
    public static volatile boolean quicFlagUnused = false;
    /**
     * Set by initNativeServices from the http_dns_config "enable" entry.
     */
    public static volatile boolean httpDnsEnabled = false;
    //  cronet engine是否准备好
    public static volatile boolean engineNotReady = true;
    /**
     * Starts closed. init opens it in its finally block when block-init is on, releasing every
     * ensureInitialized caller; nothing here closes it again.
     */
    public static final ConditionVariable initCondition = new ConditionVariable();
    // -1.尚未读取配置 0.关闭 1.开启
    public static final AtomicInteger engineBlockInitState = new AtomicInteger(-1);

    // 新的native c首页返回开关
    public static final AtomicInteger useNewNativeC = new AtomicInteger(-1);

    // 默认0，horn拉去
    public static volatile int initState = 0;
    /** Whether requests fell back from Cronet while the app is in the foreground or background. */
    public static volatile boolean foregroundFallback;
    public static volatile boolean backgroundFallback;
    /** The signed-in user HttpDNS requests carry; unset until the app hands one in. */
    public static volatile UserInfo userInfo;

    /**
     * Supplies a user id and token; only the token is read in this class.
     */
    public interface UserInfo {
        String getUserId();

        String getToken();
    }

    public static String getToken() {
        // Reads the field once, so a concurrent change cannot null it between the check and the
        // call.
        UserInfo user = userInfo;
        return user == null ? "" : user.getToken();
    }

    /**
     * Memoizes the cpp_engine_block_init temp flag: -1 means not read yet, then 1 or 0.
     * compareAndSet lets the first computed answer win, and loadConfig is cached, so the result is
     * fixed for the process. A call made before any config is available records 0 permanently.
     */
    public static boolean isEngineBlockInit() {
        if (engineBlockInitState.get() != -1){
            return engineBlockInitState.get() == 1;
        }
        engineBlockInitState.compareAndSet(-1,getTempConfigFlag(loadConfig(),"cpp_engine_block_init") ? 1 : 0);
        boolean blockInit = engineBlockInitState.get() == 1;
        return blockInit;
    }

    /**
     * 返回是否使用新的native c
     */
    public static boolean isUseNewNativeC(){
        // Same memoized pattern as isEngineBlockInit, for the use_new_native_c temp flag.
        if(useNewNativeC.get()!=-1){
            return useNewNativeC.get()==1;
        }
        useNewNativeC.compareAndSet(-1,getTempConfigFlag(loadConfig(),"use_new_native_c") ? 1:0);
        boolean newNativeC= useNewNativeC.get()==1;
        return newNativeC;
    }

    /**
     * 加载cronet配置
     */
    public static void initCronet() {

        // 没有取到线上配置
        if (config == null) {
            // No config has been parsed yet; a later Horn callback calls initCronet again.
            return;
        }

        Logger.printIfDebug("initCronet horn=", config.rawJson);

        // 配置文件没有开启准入
        if (!config.enable) {
            initState = 4;
            return;
        }

        //  针对小程序开启单独的进程。
        ConfigBean localConfig = config;
        // Stays false when appContext is null, so nothing is initialized. The main process always
        // qualifies, and any other process qualifies only when its name is in processNameList.
        boolean canInitPreson = false;
        //  区分进程
        if (null != appContext) {
            if (!ProcessUtils.isMainProcess(appContext)) {
                if (null != localConfig.processNameList && !localConfig.processNameList.isEmpty()) {
                    if (localConfig.processNameList.contains(ProcessUtils.getCurrentProcessName())) {
                        canInitPreson = true;
                    }
                }
            } else {
                canInitPreson = true;
            }
        }

        if (!canInitPreson) {
            return;
        }

        // 1. 初始化so
        CronetLibraryLoader.init(appContext);
        // Stops if the native library did not load; initState keeps its earlier value.
        if (!CronetLibraryLoader.loaded) {
            Logger.logWarn("init cronet so failed");
            return;
        }

        // Keeps 8 (config applied) from dropping back to 5 (library loaded) on later calls.
        if (initState != 8) {
            initState = 5;
        }

        // 2. 创建engine
        CronetEngineManager cronetEngineManager = CronetEngineManager.getInstance();
        // Re-reads config, which a Horn callback may have replaced since the checks above.
        ConfigBean localConfig2 = config;
        // Double-checked under the manager's class lock, so concurrent callers create the engine
        // only once; the field is assigned only after configuration.
        if (cronetEngineManager.requestContext == null) {
            synchronized (CronetEngineManager.class) {
                if (cronetEngineManager.requestContext == null) {
                    h scrollRunnable = CronetEngineFactory.createEngine(appContext, localConfig2);
                    //  额外的配置项，需要在初始化之后配置的。
                    //  3. 配置engine
                    cronetEngineManager.configureEngine(scrollRunnable, localConfig2);

                    //  添加日志内容打印
                    if (isTempFlagEnabled("is_add_log_listener")) {
                        // Attaches the manager's log listener only when the is_add_log_listener
                        // temp flag is on.
                        scrollRunnable.a(CronetEngineManager.logListener);
                    }

                    cronetEngineManager.requestContext = (CronetUrlRequestContext) scrollRunnable;
                }
            }
        }

        CronetUrlRequestContext urlRequestContext = cronetEngineManager.requestContext;

        // 4. json不同，设置
        if (urlRequestContext == null) {
            // State 9: the library is loaded but no engine exists.
            initState = 9;
        } else {
            ConfigBean currentConfig = config;
            // Applies config when nothing was applied yet or the raw JSON differs. On first
            // creation lastAppliedJson is empty, so the new engine is configured a second time
            // here with the current config.
            if (currentConfig != null && (TextUtils.isEmpty(lastAppliedJson) || !lastAppliedJson.equals(currentConfig.rawJson))) {

                // Recorded before configuring, so a given JSON text is pushed at most once even if
                // configureEngine throws.
                lastAppliedJson = currentConfig.rawJson;

                //  更新配置，降级策略
                CronetEngineManager.getInstance().configureEngine(
                        urlRequestContext, currentConfig
                );

                initState = 8;

                if (engineNotReady) {
                    engineNotReady = false;
                }
            } else {
                // The JSON is identical, so nothing is done and the log below is skipped.
                return;
            }
        }
        Logger.logWarn("init cronet so ok , engine " + ((urlRequestContext == null) ? " is null" : "ok"));
    }

    public static void init(ConfigParams configParams) {

        // Unsynchronized fast path; initialized is checked again under the class lock.
        if (initialized) {
            return;
        }

        synchronized (CronetConfig.class) {
            try {
                if (initialized) {
                    return;
                }
                CronetConfig.configParams = configParams;

                Logger.logWarn("start to call initCronet, timestamp:", System.currentTimeMillis());

                // initState only rises here, so a stage already reached is kept.
                if (initState < 1) {
                    initState = 1;
                }

                Context context = configParams.getContext();
                // A null context leaves appContext null, which makes initCronet return early.
                appContext = context == null ? null : context.getApplicationContext();

                Logger.printIfDebug("initCronet isDebug=",
                        ((configParams != null && configParams.isDebug())),
                        " city=", ((configParams == null) ? -1 : configParams.getCityId()));
                Map<String, Object> values = new HashMap<>();
                // Sent to Horn with the registration: the city id under "ci", the build version,
                // and abSeed, a fresh draw from 0 to 9999 on each call.
                values.put("ci", ((configParams == null) ? -1 : configParams.getCityId()));
                values.put("buildVersion", getBuildVersion());
                //  range:0-9999
                values.put("abSeed", new Random().nextInt(10000));

                Horn.register(configParams.getHornKey(), new HornCallback() {
                    @Override
                    public void onChanged(boolean b, String result) {
                        // Only a true flag carries a new value, which is parsed before initCronet
                        // runs, so each update can reconfigure the engine.
                        if (b) {
                            Logger.logWarn("cronet config changed, result:", result);
                            if (initState < 2) {
                                initState = 2;
                            }
                            parseConfig(result);
                            // 加载配置
                            initCronet();
                        }
                    }
                }, values);

                // Applies a config already in Horn's cache right away instead of waiting for the
                // callback, and also fills cachedConfig.
                final ConfigBean localConfig3 = loadConfig();
                if (localConfig3 != null) {
                    initCronet();
                }
                // With block-init on, the native library and services start here, inside init.
                if (isEngineBlockInit()) {
                    CronetLibraryLoader.init(context);
                    if (CronetLibraryLoader.loaded) {
                        initNativeServices(context);
                    }
                }

                initialized = true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Runs even after an exception, so threads blocked in ensureInitialized are
                // released. With block-init off, the condition is never opened here.
                if (isEngineBlockInit()) {
                    initCondition.open();
                }
            }
        }
    }

    public static void ensureInitialized(Context context) {

        // A null context makes this a no-op.
        if (context == null) {
            return;
        }

        // With block-init on, this never calls init itself. It logs one monitor event (value 1
        // when init already finished, 0 otherwise), then waits until an init call opens
        // initCondition.
        if (isEngineBlockInit()) {
            CronetMonitor cronetMonitor = new CronetMonitor();
            if (initialized) {
                //  命中的标志
                cronetMonitor.blocked = true;
                cronetMonitor.entries.put("type", "hasInit");
            }
            Babel.log(new Log.Builder("").tag(cronetMonitor.blockKey).optional(cronetMonitor.entries)
                    .value(cronetMonitor.blocked ? 1L : 0L).generalChannelStatus(true).build());

            //  等待初始化
            initCondition.block();
            // The wait can end with initialized still false when init threw.
            if (!initialized) {
                Logger.logWarn("ensureCronetInitialized cronet not init");
            }
        } else {
            // With block-init off, it runs init with parameters built from this context; init
            // returns at once if it already ran.
            CronetConfig.init(new ConfigParams() {
                @Override
                public Context getContext() {
                    return context.getApplicationContext();
                }

                @Override
                public String getUuid() {
                    return GetUUID.getInstance().getSyncUUID(context.getApplicationContext(), null);
                }

                @Override
                public boolean isDebug() {
                    // Comparing a literal with null is always false, so this path never reports
                    // debug.
                    return "meituaninternaltest".equals(null);
                }

                @Override
                public long getCityId() {
                    return CityControllerSingleton.getCityController().getCityId();
                }

                @Override
                public int getSeed() {
                    // Seed fixed at 10 on this path; initNativeServices sends it as "10" when
                    // HttpDNS is enabled.
                    return 10;
                }
            });

            // Loads the native library even when init returned early.
            CronetLibraryLoader.init(context);
        }
    }

    public static int getSeed() {
        return configParams == null ? -1 : configParams.getSeed();
    }


    public static String getBuildVersion() {
        if (TextUtils.isEmpty(buildVersion) && !TextUtils.isEmpty("")) {
            String main = null;
            try {
                String str = main + "." + "".split("\\.")[1];
                buildVersion = str;
            } catch (Throwable ignored) {
                buildVersion = "";
            }
        }

        return buildVersion;
    }

    public static void parseConfig(String result) {
        // Null or empty input leaves the current config untouched.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            // A JSON literal null yields null here, and the next line then throws into the catch.
            config = gson.fromJson(result, ConfigBean.class);
            config.rawJson = result;
            refreshQuicDomains();
            // Mirrors the streaming switch into CronetStreamingSwitch on each successful parse.
            CronetStreamingSwitch.enabled = config.enableStreamingResponse;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed parse drops the previous config too, so config-based predicates return
            // false until the next good update.
            config = null;
            if (initState < 3) {
                initState = 3;
            }
            Logger.printIfDebug(e.getMessage(), android.util.Log.getStackTraceString(e));
            ReportUtils.babelLog("horn_parse_fail", e.getMessage(), android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * Empty rules are skipped, "*" matches any non-empty input, and a rule without "*" must equal
     * the input exactly. A rule with "*" is split on it: "img*" gives one part and acts as a
     * prefix, "*.net" gives "" and ".net" and acts as a suffix, and "a*b" needs both. A rule with
     * two inner stars gives three parts and never matches. rules must not be null.
     */
    public static boolean matchesHostList(String input, List<String> rules) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        if (rules.isEmpty()) {
            return false;
        }
        for (String rule : rules) {
            if (TextUtils.isEmpty(rule)) {
                continue;
            }
            if (rule.contains("*")) {
                //  全开放
                if (rule.equals("*")) {
                    return true;
                }
                //  切分
                String[] parts = rule.split("\\*");
                // One part means the star was trailing, since split drops trailing empty strings.
                if (parts.length == 1) {
                    //  只在前面
                    if (input.startsWith(parts[0])) {
                        return true;
                    }
                }
                // Prefix and suffix may not overlap: "a*a" needs an input of at least two characters.
                if (parts.length == 2) {
                    //  前面后面
                    if (input.length() >= parts[0].length() + parts[1].length()
                            && input.startsWith(parts[0]) && input.endsWith(parts[1])) {
                        return true;
                    }
                }
            } else {
                if (input.equals(rule)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void initNativeServices(Context context) {
        try {
            // Prefers the live config and falls back to the cached one from loadConfig.
            ConfigBean lc = config;
            if (lc == null) {
                lc = loadConfig();
            }
            if (lc != null) {
                try {
                    // Pushes the raw JSON and then the temp_config object to native code. This
                    // inner catch keeps a native failure from stopping the listener and DNS setup
                    // below.
                    N.MsnFAHSK(lc.rawJson);
                    if (lc.tempConfigJson != null) {
                        String mtConfig = lc.tempConfigJson.toString();
                        N.MHdAeiBK(mtConfig);
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            MTRequestMetricsReportAdaptor.a_2 metricsListener = new MTRequestMetricsReportAdaptor.a_2() {
                @Override
                public void onMetricsCollected(HistoryLoader metrics, c_2 holderCreator) {
                    CronetNativeReport.getInstance().reportAsync(metrics, holderCreator);
                }
            };
            // Calls native code, then publishes the listener in the adaptor's static field so
            // collected metrics reach CronetNativeReport.reportAsync.
            N.MVfcgPQi();
            MTRequestMetricsReportAdaptor.a = metricsListener;

            if (isNqeReportEnabled()) {
                CronetNQEManager.getInstance().registerNqeListener();
            }

            try {
                // Sends the current network status once, then registers a listener that forwards
                // each later change; both steps act only while the library is loaded.
                int value = NetStatusProvider.getInstance().status.value;
                if (CronetLibraryLoader.loaded) {
                    N.Mr9UpVN5(value);
                }
                NetStatusProvider.getInstance().listeners.add(new OnNetStatusListener() {
                    @Override
                    public void onChange(NetMonitorStatus netMonitorStatus) {
                        try {
                            if (CronetLibraryLoader.loaded) {
                                N.Mr9UpVN5(netMonitorStatus.value);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // Re-reads config for pre-resolution; the HttpDNS check below still uses the first
            // snapshot, lc.
            ConfigBean lc2 = config;
            if (lc2 == null) {
                lc2 = loadConfig();
            }
            if (lc2 != null) {
                JsonObject config = lc2.preDNSQueryConfig;
                if (config != null) {
                    CronetNativeDNS.preResolveHosts(context, config);
                }
            }

            boolean enable = false;
            try {
                // On only when "enable" is a primitive that reads as true: true or "true" enable
                // it, but 1 does not, since a non-boolean primitive is parsed from its text.
                if (lc != null && lc.httpDNSConfig != null && lc.httpDNSConfig.has("enable")) {
                    JsonElement jsonElement = lc.httpDNSConfig.get("enable");
                    if (jsonElement != null && jsonElement.isJsonPrimitive() && jsonElement.getAsBoolean()) {
                        enable = true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            httpDnsEnabled = enable;
            // When enabled, native code receives the seed as text, the uuid and "1".
            if (httpDnsEnabled && configParams != null) {
                N.M5xW7o9E(String.valueOf(getSeed()),
                        configParams == null ? "" : configParams.getUuid(),
                        "1");
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 抽取初始化quic domain成原子成员变量, 可在非init线程更新
     * 原因: config属于volatile变量, 多次赋值访问会得到null异常
     */
    public static void refreshQuicDomains() {
        //未配置fake_alt_svc_header_enable时, 该值置为false
        ConfigBean localConfig = config;
        try {
            JsonElement fakeAltSvcHeaderEnableJE;
            // The flag is read first because the domain_list step below depends on
            // isFakeAltSvcEnabled.
            if (localConfig != null && localConfig.quicDomainList != null
                    && localConfig.quicDomainList.has("fake_alt_svc_header_enable") &&
                    (fakeAltSvcHeaderEnableJE = localConfig.quicDomainList.get("fake_alt_svc_header_enable")) != null &&
                    fakeAltSvcHeaderEnableJE.isJsonPrimitive()) {
                boolean fakeAltSvcHeaderEnable = fakeAltSvcHeaderEnableJE.getAsBoolean();
                fakeAltSvcEnabled.set(fakeAltSvcHeaderEnable);
            } else {
                fakeAltSvcEnabled.set(false);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            fakeAltSvcEnabled.set(false);
        }

        ConfigBean localConfig2 = config;
        try {
            // Caches domain_list only when the flag is on and the entry is a JSON object. Every
            // other case, including an exception, clears the cache.
            if (localConfig2 != null && localConfig2.quicDomainList != null && isFakeAltSvcEnabled() &&
                    localConfig2.quicDomainList.has("domain_list")) {
                JsonElement jsonElement = localConfig2.quicDomainList.get("domain_list");
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    quicDomainListCache.set(jsonObject);
                    return;
                }
            }
            quicDomainListCache.set(null);
        } catch (Exception exception) {
            exception.printStackTrace();
            quicDomainListCache.set(null);
        }
    }

    public static ConfigBean loadConfig() {
        // Once a non-null config is cached, it is returned on every call, even after later Horn
        // updates.
        if (cachedConfig.get() != null) {
            return cachedConfig.get();
        }
        if (configParams == null) {
            return null;
        }
        // parseConfig also refreshes config and the QUIC caches as a side effect.
        String hornValue = Horn.accessCache(configParams.getHornKey());

        if (!TextUtils.isEmpty(hornValue)) {
            parseConfig(hornValue);
        }

        // A null is stored too, and the next call tries again. When Horn's cache is empty, config
        // may still hold a value set by the callback.
        cachedConfig.set(config);
        return config;
    }

    public static int getDelayRetryTime(int statusCode) {
        // Call only after shouldDelayRetry(statusCode) returns true, since the map is read without
        // null checks. The key is the code as decimal text, so 503 reads entry "503" as an int.
        return config.delayRetryCodeTimeMap.get("" + statusCode).getAsInt();
    }

    public static boolean shouldDelayRetry(int code) {
        return config != null && config.enable &&
                config.enableRetry &&
                config.enableDelayRetry &&
                config.delayRetryCodeTimeMap != null &&
                config.delayRetryCodeTimeMap.has("" + code);
    }

    /**
     * Picks uniformly among the listed hosts other than currentHost. When no such host exists,
     * null is returned.
     */
    public static String pickChangeHostDomain(String currentHost) {
        // Needs config and changeHostDomainList to be non-null, as shouldChangeHostRetry ensures.
        // Duplicate entries are kept, so a host listed twice is picked twice as often.
        ArrayList<String> list = new ArrayList<>();
        for (String item : config.changeHostDomainList) {
            if (!item.equals(currentHost)) {
                list.add(item);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return list.get(random.nextInt(list.size()));
    }

    /**
     * 请求是否可以重试：
     * 1. 配置开关 + 重试开关
     * 2. 禁用状态码
     * 3. 耗时小于配置的最大值
     *
     * @param costMilliseconds cost时间
     * @param code             实际的状态码
     * @return 返回是否可以重试。
     */
    public static boolean shouldRetryWithinLimit(long costMilliseconds, int code) {
        if (config == null || !config.enable || !config.enableRetry) {
            return false;
        }
        // Forbidden codes take precedence over the time check.
        if (config.forbidRetryCodeList != null && config.forbidRetryCodeList.contains(code)) {
            return false;
        }
        // Retries only within a positive limit: with the default 5000, a cost of 4999 retries and
        // 5000 does not. A limit of 0 or less disables retry.
        if (config.retryLimitMilliseconds > 0 && costMilliseconds < config.retryLimitMilliseconds) {
            return true;
        }
        return false;
    }

    public static boolean shouldFallbackRetry(int code) {
        return config != null && config.enable &&
                config.enableRetry &&
                config.enableFallbackRetry &&
                config.fallbackRetryCodeList != null &&
                config.fallbackRetryCodeList.contains(code);
    }

    public static boolean shouldChangeHostRetry(String hostName,
                                                int realResultCode) {
        // The failing host must itself be listed, so pickChangeHostDomain then returns another
        // entry, or null when the list holds only that host.
        return config != null && config.enable &&
                config.enableRetry &&
                config.enableChangeHostRetry &&
                config.changeHostRetryCodeList != null &&
                config.changeHostDomainList != null &&
                !config.changeHostDomainList.isEmpty() &&
                config.changeHostDomainList.contains(hostName) &&
                config.changeHostRetryCodeList.contains(realResultCode);
    }

    public static boolean isQuicEnabled() {
        if (config == null) {
            return false;
        }
        return config.enable && config.quicEnable;
    }

    public static boolean isFakeAltSvcEnabled() {
        return fakeAltSvcEnabled.get();
    }

    public static boolean isQuicDomain(String url) {
        // The whole argument is matched exactly against the map keys; a null or empty map, or an
        // empty argument, gives false.
        return !(config == null || config.quicDomainsMap == null || config.quicDomainsMap.isEmpty() || TextUtils.isEmpty(url)) && config.quicDomainsMap.containsKey(url);
    }

    public static boolean isTempFlagEnabled(String str) {
        // Reads the live config, unlike isEngineBlockInit and isUseNewNativeC, which keep their
        // first answer.
        return getTempConfigFlag(config, str);
    }

    public static boolean isStreamingResponseEnabled() {
        if (config == null) {
            return false;
        }
        return config.enableStreamingResponse;
    }

    public static boolean isNqeReportEnabled() {
        // Reads the nqe_report_dolphin_enable temp flag, not the nqeEnable field.
        return isTempFlagEnabled("nqe_report_dolphin_enable");
    }

    /**
     * A missing config, temp_config or key, or a non-primitive value, gives false. A primitive
     * goes through getAsBoolean, so true and "true" give true and other text or numbers give
     * false; exceptions are caught and give false.
     */
    public static boolean getTempConfigFlag(ConfigBean configBean, String str) {
        boolean z = false;
        if (configBean == null) {
            return z;
        }
        try {
            JsonObject jsonObject = configBean.tempConfigJson;
            if (jsonObject == null) {
                return false;
            }
            if (jsonObject.has(str)) {
                JsonElement jsonElement2 = jsonObject.get(str);
                if (jsonElement2 != null && jsonElement2.isJsonPrimitive()) {
                    z = jsonElement2.getAsBoolean();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }
}
