/*
 * Connects Java callers to a native networking engine: it loads the native libraries on demand,
 * builds one global engine once, and then serves Brotli decoding, socket preconnection, host
 * resolution and request-finished reporting on top of it. init must finish before
 * preconnectSockets and resolve do anything, because both gate on isInit. isInit turns the shared
 * volatile flags (initialized, mtcronetLoadSuccess, isInitEngineCatched, sIsContextNull) and a
 * native query into one status code. This class's native methods are all instance methods called
 * on the holder's singleton. CronetConfig.isUseNewNativeC picks, at each call, between the plain
 * family and the family prefixed nativec. The Brotli helpers need only the library tracked by
 * CronetLibraryLoader, not the engine.
 */
package com.meituan.cronet.nativec;

import J.N;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.soloader.SoLoader;
import com.meituan.cronet.CronetLibraryLoader;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.report.ReportUtils;
import com.meituan.cronet.util.Logger;
import com.sankuai.meituan.kernel.net.IBrotliService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * cronet native层config
 **/
public class CronetNativeConfig {

    /**
     * Name passed to SoLoader.i in loadMTCronetAndEnsureInitialized; init's engine setup runs only
     * if that load succeeds.
     */
    private static final String MT_CRONET_LIBRARY_NAME = "mtcronet";
    /**
     * Set in init's finally block whether setup succeeded or threw, so the locked setup runs at
     * most once per process. It is volatile so the unlocked first check in init sees a write made
     * under the lock.
     */
    private static volatile boolean initialized = false;
    /** mtcronet是否加载成功，-1为初始状态 **/
    private static volatile int mtcronetLoadSuccess = -1;
    /**
     * Set when anything in init's locked block throws; lets isInit tell a caught failure (5) apart
     * from an engine that simply reports not initialised (4).
     */
    private static volatile boolean isInitEngineCatched = false;
    /**
     * Set by init or loadMTCronetAndEnsureInitialized on a null context and only ever set to true
     * here, so afterwards isInit answers CRONET_NATIVE_INIT_CONTEXT_IS_NULL whenever the load
     * state is not 0.
     */
    private static volatile boolean sIsContextNull = false;
    /**
     * Status codes returned by isInit: 0 success, 1 null context, 4 engine not initialised, 5
     * engine setup threw, 100 base library not loaded, 101 the status query itself threw; a failed
     * library load of the engine yields 1000 plus the load state instead.
     */
    public static int CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED = 100;
    public static int CRONET_NATIVE_INIT_MTCRONET_SO_LOAD_FAILED = 3;
    public static int CRONET_NATIVE_INIT_ENGIN_FAILED = 4;
    public static int CRONET_NATIVE_INIT_ENGINE_FAILED_CATCH = 5;
    public static int CRONET_NATIVE_INIT_CONTEXT_IS_NULL = 1;
    public static int CRONET_NATIVE_INIT_SUCCESS = 0;
    public static int CRONET_NATIVE_INIT_FAILED_CATCH = 101;

    public static int CRONET_ENGINE_NOT_INIT = 5;

    /**
     * Codes returned by unzipBrotliFile and carried by the BrotliException from decodeData; a
     * nonzero code from the native decoder is passed through unchanged alongside these.
     */
    public static int CRONET_SO_LOAD_FAILED = 51;
    public static int NATIVE_EXCEPTION_CATCH = 4;
    /**
     * Matches the native unzip result 0, so success is 0 on both sides.
     */
    public static int Brotli_UNZIP_SUCCESS = 0;
    public static int ORIGIN_FILE_IS_EMPTY = 1;
    public static int DEST_FILE_IS_NULL = 2;
    public static int DEST_FILE_NOT_EMPTY = 3;

    /**
     * Private so the holder's instance is the only object; the natives need an instance receiver
     * even though the class has no instance fields.
     */
    private CronetNativeConfig() {
    }

    /**
     * Holder idiom: the JVM creates instance when this nested class is first initialised, which is
     * thread-safe without locking.
     */
    public static class CronetNativeConfigHolder {
        public static final CronetNativeConfig instance = new CronetNativeConfig();
    }

    /**
     * Every native instance method in this class is called on this one object.
     */
    private static CronetNativeConfig getInstance() {
        return CronetNativeConfigHolder.instance;
    }

    /**
     * 解压brotli的二进制数据
     * @param src 原始字节
     * @return 解压后的字节
     */
    public static byte[] decodeData(byte[] src) throws IBrotliService.BrotliException {
        // A null input yields null instead of an exception, so callers must check the result.
        if (src == null) {
            return null;
        }
        // Tries to load the library lazily, then re-reads the flag because init may leave it
        // false; only then is code 51 thrown.
        if (!CronetLibraryLoader.loaded) {
            CronetLibraryLoader.init(CronetConfig.appContext);
            if (!CronetLibraryLoader.loaded) {
                throw new IBrotliService.BrotliException(CRONET_SO_LOAD_FAILED, "cronet load failed");
            }
        }
        byte[] decodeData;
        int errorCode;
        try {
            // Decode first, then ask for the error code in a separate call. The code describes the
            // decode just run, so the two calls must stay in this order with nothing in between.
            decodeData = N.M2OHdIlB(src);
            errorCode = N.MAYTPLXI();
        } catch (Throwable t) {
            // Any Throwable, including a link error from a missing native symbol, is mapped to
            // code 4 and the original cause is dropped.
            throw new IBrotliService.BrotliException(NATIVE_EXCEPTION_CATCH, "native exception");
        }
        // A nonzero native code means the returned bytes are not used; the code is forwarded as
        // the exception's code.
        if (errorCode != 0) {
            throw new IBrotliService.BrotliException(errorCode, "brotli decode failed");
        }
        return decodeData;
    }

    /**
     * Reports whether Brotli can be used by trying to load the library once if it is not already
     * loaded.
     */
    public static boolean isSupportBrotli() {
        if (CronetLibraryLoader.loaded) {
            return true;
        }
        // 加载cronet so
        if (CronetConfig.appContext == null) {
            // With no context, no load is attempted; decodeData and unzipBrotliFile instead hand
            // appContext to init even when it is null.
            return false;
        }
        CronetLibraryLoader.init(CronetConfig.appContext);
        return CronetLibraryLoader.loaded;
    }

    /**
     * Decompresses a Brotli file into a new file and returns a code instead of throwing: 0
     * success, 51 library missing, 1 source absent, 2 dest null, 3 dest exists, 4 native threw, or
     * a native error code.
     */
    public static int unzipBrotliFile(File source, File dest) {
        if (!CronetLibraryLoader.loaded) {
            CronetLibraryLoader.init(CronetConfig.appContext);
            if (!CronetLibraryLoader.loaded) {
                return CRONET_SO_LOAD_FAILED;
            }
        }
        // Checks run in this order, so a missing source returns 1 even when dest is also null.
        if (source == null || !source.exists()) {
            return ORIGIN_FILE_IS_EMPTY;
        }
        if (dest == null) {
            return DEST_FILE_IS_NULL;
        }
        // An existing destination is refused rather than overwritten; callers must delete it
        // first.
        if (dest.exists()) {
            return DEST_FILE_NOT_EMPTY;
        }
        try {
            // Absolute paths are handed over, so relative Files resolve against the process
            // working directory here rather than in native code.
            int unzipResult = N.Mq9YSE$L(source.getAbsolutePath(), dest.getAbsolutePath());
            // 0 表示成功，其余为native返回的错误码
            if (unzipResult == 0) {
                // Keeps the Java success code aligned with the native 0; any other native value is
                // returned as is.
                unzipResult = Brotli_UNZIP_SUCCESS;
            }

            return unzipResult;
        } catch (Throwable t) {
            // Failures are reported with the stack trace before returning 4, because the caller
            // only sees the code.
            ReportUtils.babelLog("cronet_unzipBrotliFile_failed", t.getMessage(), Log.getStackTraceString(t));
            t.printStackTrace();
            return NATIVE_EXCEPTION_CATCH;
        }
    }

    /**
     * Returns whether the base library is loaded, attempting the load through CronetConfig when it
     * is not; any Throwable is reported and becomes false.
     */
    public static boolean loadSo(Context context) {
        try {
            if (CronetLibraryLoader.loaded) {
                return true;
            }
            // The result is the loaded flag read after ensureInitialized returns, so success
            // depends on that call having loaded the library.
            CronetConfig.ensureInitialized(context);
            return CronetLibraryLoader.loaded;
        } catch (Throwable t) {
            ReportUtils.babelLog("cronet_native_load_so_failed", t.getMessage(), Log.getStackTraceString(t));
            return false;
        }
    }

    /**
     * Builds the global native engine at most once. It records why setup could not start in
     * mtcronetLoadSuccess and sIsContextNull for isInit to report. params may be null, in which
     * case the engine is created without the extra configuration step.
     */
    public static void init(final NativeConfigParams params, final Context context) {
        try {
            // These checks run on every call, before the initialized check, so a later call can
            // still overwrite mtcronetLoadSuccess after setup has finished.
            if (context == null) {
                sIsContextNull = true;
                Logger.logWarn("cronet native config init, context is null");
                // State 3 paired with sIsContextNull; isInit then reports 1 rather than 1003.
                mtcronetLoadSuccess = 3;
                return;
            }
            if (!CronetLibraryLoader.loaded) {
                Logger.logWarn("cronet native config init, cronet so not load");
                // State 4: base library not loaded; isInit returns 100 while it stays unloaded,
                // and 1004 if it loads later without init being retried.
                mtcronetLoadSuccess = 4;
                return;
            }
        }catch (Throwable t) {
            t.printStackTrace();
            // State 5 covers a Throwable from the checks above, such as from Logger.
            mtcronetLoadSuccess = 5;
            return;
        }

        // Fast path without locking once setup has run, whether it succeeded or not.
        if (initialized) {
            return;
        }

        // Second check under the class lock so concurrent first calls set up the engine only once.
        synchronized (CronetNativeConfig.class) {
            if (initialized) {
                return;
            }
            try {
                // Engine setup is skipped if the library load or the loader init failed;
                // initialized still becomes true, so it is not retried.
                if (loadMTCronetAndEnsureInitialized(context)) {
                    if (CronetConfig.isUseNewNativeC()) {
                        CronetNativeConfig instance = CronetNativeConfig.getInstance();
                        // Required order: create params, configure them, init the engine, then
                        // attach the finish listener, each through the same native family.
                        instance.nativecCreateGlobalEngineParams();
                        if (params != null) {
                            try {
                                // Configuration errors are swallowed so the engine is still
                                // initialised with whatever params were already set.
                                configNativecEngine(instance, params, context);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                        instance.nativecInitGlobalCronetEngine();
                        CronetNativeConfig.createNativecGlobalFinishInfoListener();
                    }else {
                        CronetNativeConfig instance = CronetNativeConfig.getInstance();
                        instance.createGlobalEngineParams();
                        if (params != null) {
                            try {
                                configNativeEngine(instance, params, context);
                            } catch (Throwable t) {
                            }
                        }
                        instance.initGlobalCronetEngine();
                        CronetNativeConfig.createGlobalFinishInfoListener();
                    }
                }
            } catch (Throwable t) {
                // Lets isInit return 5 instead of 4 for this failure.
                isInitEngineCatched = true;
                t.printStackTrace();
                ReportUtils.babelLog("cronet_native_init_failed", t.getMessage(), Log.getStackTraceString(t));
            } finally {
                // Runs on success and failure alike, closing off any further setup attempt.
                initialized = true;
            }
        }
    }

    /**
     * Pushes configuration into the plain native family before initGlobalCronetEngine; the httpdns
     * arrays are built only from a non-empty CDN list, while the timeout, NQE and complex-connect
     * settings are always sent.
     */
    private static void configNativeEngine(final CronetNativeConfig instance, final NativeConfigParams params, final Context context) {
        if (instance == null || params == null) {
            return;
        }
        {//httpdns config

            List<NativeConfigParams.DNSResolverCDNConfigBean> cdnConfigList = sortArrayAscPriority(null);
            // Sent whether or not the CDN list exists, before any other setting.
            instance.setTransportConnectTimeoutMilSecond(0);
            if (cdnConfigList != null && cdnConfigList.size() > 0) {
                // Parallel arrays: index i in every array describes entry i of the list, so all
                // must keep the list's length.
                String[] cdnRequestURL = new String[cdnConfigList.size()];
                String[] currentNetType = new String[cdnConfigList.size()];
                long[] dnsResolverReadTimeout = new long[cdnConfigList.size()];
                long[] dnsResolverConnectTimeout = new long[cdnConfigList.size()];
                boolean[] canUseCDNResolver = new boolean[cdnConfigList.size()];

                for (int i = 0; i < cdnConfigList.size(); i++) {
                    final NativeConfigParams.DNSResolverCDNConfigBean cdnConfigBean = cdnConfigList.get(i);
                    cdnRequestURL[i] = null;
                    currentNetType[i] = "local";
                    canUseCDNResolver[i] = true;
                    dnsResolverReadTimeout[i] = 0;
                    // The connect timeout is the only per-entry value read from the bean; every
                    // entry gets a null URL, net type "local", resolver enabled and read timeout
                    // 0.
                    dnsResolverConnectTimeout[i] = cdnConfigBean.connectTimeout;
                }

                // Flattens the cached host map into two parallel arrays for the native call.
                Map<String, List<String>> dnsCaches = CronetNativeDNS.getCachedHosts(context);
                // Sized 0 when there is no cache, so the native side receives empty arrays rather
                // than null.
                String[] dnsCacheHostName = new String[dnsCaches == null ? 0 : dnsCaches.size()];
                String[] dnsCacheIPAddress = new String[dnsCaches == null ? 0 : dnsCaches.size()];
                if (dnsCaches != null && dnsCaches.size() > 0) {
                    int i = 0;
                    // i follows the map's iteration order, so hostName[i] and ipAddress[i] always
                    // describe the same host.
                    for (Map.Entry<String, List<String>> entry : dnsCaches.entrySet()) {
                        dnsCacheHostName[i] = entry.getKey();
                        // 多个ip以";"分隔
                        StringBuilder ipAddress = new StringBuilder();
                        Iterator<String> ipIterator = entry.getValue().iterator();
                        if (ipIterator.hasNext()) {
                            ipAddress.append(ipIterator.next());
                            while (ipIterator.hasNext()) {
                                ipAddress.append(";");
                                ipAddress.append(ipIterator.next());
                            }
                        }
                        dnsCacheIPAddress[i] = ipAddress.toString();
                        i++;
                    }
                }

                // Arguments are positional, so their order must match the native signature
                // exactly; the trailing comments name each slot.
                instance.setHTTPDNSConfig(cdnRequestURL,//String[] cdnRequestURL
                        currentNetType,//String[] currentNetType
                        canUseCDNResolver,//boolean[] canUseCDNResolver
                        dnsResolverReadTimeout,//long[] dnsResolverReadTimeout
                        dnsResolverConnectTimeout,//long[] dnsResolverConnectTimeout
                        0,//long defaultDNSResolverReadTimeout
                        0,//long defaultDNSResolverConnectTimeout
                        false,//boolean enableHTTPDNSRetry
                        false,//boolean enableCronetHTTPDNSBiz
                        0,//long dnsRefreshTimeoutSeconds
                        0,//long currentNetworkTypeTTL
                        0,//long serverErrorTTL
                        0,//long maxCacheTimeout
                        0,//long regCacheSize
                        dnsCacheHostName,//String[] dnsCacheHostName
                        dnsCacheIPAddress,//String[] dnsCacheIPAddress
                        0,//long requestCDNResolverPriorityLength
                        0,//long cacheCDNResolverPriorityLength
                        params.defaultPriority);//long defaultCDNPriority
            }

            // 配置dns超时
            instance.setDnsTaskTimeoutMilSesond(0);

            // 配置nqe
            instance.setNQEEnable(CronetConfig.isNqeReportEnabled());

            // 配置复杂预连接
            instance.setComplexConnectConfig(true, 0, 0, 0, 0, 0);
        }

        {//preconnect config
            List<NativeConfigParams.PreConnectConfigBean> preConnectConfigBeanList = sortArrayAscPriority(null);
            if (preConnectConfigBeanList != null && preConnectConfigBeanList.size() > 0) {
                // 配置预连接
                String[] connectHost = new String[preConnectConfigBeanList.size()];
                boolean[] isPreConnectToMainHost = new boolean[preConnectConfigBeanList.size()];
                long[] connectNumber = new long[preConnectConfigBeanList.size()];

                // Every entry gets no host, no main-host preconnect and one connection; only the
                // list's size affects the result.
                for (int i = 0; i < preConnectConfigBeanList.size(); i++) {
                    connectHost[i] = null;
                    isPreConnectToMainHost[i] = false;
                    connectNumber[i] = 1;
                }

                // The interval and timeout are passed as 0.
                instance.setPreConnectConfig(connectHost,
                        isPreConnectToMainHost, connectNumber, 0, 0);
            }

            CronetConfig.isTempFlagEnabled("complex_connect_api_enable");
        }
    }

    /**
     * Mirrors configNativeEngine step for step but calls the nativec natives; the two must be
     * changed together so both engine paths get the same settings.
     */
    private static void configNativecEngine(final CronetNativeConfig instance, final NativeConfigParams params, final Context context) {
        if (instance == null || params == null) {
            return;
        }
        {//httpdns config

            List<NativeConfigParams.DNSResolverCDNConfigBean> cdnConfigList = sortArrayAscPriority(null);
            // Sent before any other setting, whether or not the CDN list exists, as in the plain
            // path.
            instance.nativecSetTransportConnectTimeoutMilSecond(0);
            if (cdnConfigList != null && cdnConfigList.size() > 0) {
                String[] cdnRequestURL = new String[cdnConfigList.size()];
                String[] currentNetType = new String[cdnConfigList.size()];
                long[] dnsResolverReadTimeout = new long[cdnConfigList.size()];
                long[] dnsResolverConnectTimeout = new long[cdnConfigList.size()];
                boolean[] canUseCDNResolver = new boolean[cdnConfigList.size()];

                for (int i = 0; i < cdnConfigList.size(); i++) {
                    final NativeConfigParams.DNSResolverCDNConfigBean cdnConfigBean = cdnConfigList.get(i);
                    cdnRequestURL[i] = null;
                    currentNetType[i] = "local";
                    canUseCDNResolver[i] = true;
                    dnsResolverReadTimeout[i] = 0;
                    dnsResolverConnectTimeout[i] = cdnConfigBean.connectTimeout;
                }

                Map<String, List<String>> dnsCaches = CronetNativeDNS.getCachedHosts(context);
                String[] dnsCacheHostName = new String[dnsCaches == null ? 0 : dnsCaches.size()];
                String[] dnsCacheIPAddress = new String[dnsCaches == null ? 0 : dnsCaches.size()];
                if (dnsCaches != null && dnsCaches.size() > 0) {
                    int i = 0;
                    for (Map.Entry<String, List<String>> entry : dnsCaches.entrySet()) {
                        dnsCacheHostName[i] = entry.getKey();
                        // 多个ip以";"分隔
                        StringBuilder ipAddress = new StringBuilder();
                        Iterator<String> ipIterator = entry.getValue().iterator();
                        if (ipIterator.hasNext()) {
                            ipAddress.append(ipIterator.next());
                            while (ipIterator.hasNext()) {
                                ipAddress.append(";");
                                ipAddress.append(ipIterator.next());
                            }
                        }
                        dnsCacheIPAddress[i] = ipAddress.toString();
                        i++;
                    }
                }

                // Positional arguments in the same order as the plain call above.
                instance.nativecSetHTTPDNSConfig(cdnRequestURL,//String[] cdnRequestURL
                        currentNetType,//String[] currentNetType
                        canUseCDNResolver,//boolean[] canUseCDNResolver
                        dnsResolverReadTimeout,//long[] dnsResolverReadTimeout
                        dnsResolverConnectTimeout,//long[] dnsResolverConnectTimeout
                        0,//long defaultDNSResolverReadTimeout
                        0,//long defaultDNSResolverConnectTimeout
                        false,//boolean enableHTTPDNSRetry
                        false,//boolean enableCronetHTTPDNSBiz
                        0,//long dnsRefreshTimeoutSeconds
                        0,//long currentNetworkTypeTTL
                        0,//long serverErrorTTL
                        0,//long maxCacheTimeout
                        0,//long regCacheSize
                        dnsCacheHostName,//String[] dnsCacheHostName
                        dnsCacheIPAddress,//String[] dnsCacheIPAddress
                        0,//long requestCDNResolverPriorityLength
                        0,//long cacheCDNResolverPriorityLength
                        params.defaultPriority);//long defaultCDNPriority
            }

            // 配置dns超时
            instance.nativecSetDnsTaskTimeoutMilSesond(0);

            // 配置nqe
            instance.nativecSetNQEEnable(CronetConfig.isNqeReportEnabled());

            // 配置复杂预连接
            instance.nativecSetComplexConnectConfig(true, 0, 0, 0, 0, 0);
        }

        {//preconnect config
            List<NativeConfigParams.PreConnectConfigBean> preConnectConfigBeanList = sortArrayAscPriority(null);
            if (preConnectConfigBeanList != null && preConnectConfigBeanList.size() > 0) {
                // 配置预连接
                String[] connectHost = new String[preConnectConfigBeanList.size()];
                boolean[] isPreConnectToMainHost = new boolean[preConnectConfigBeanList.size()];
                long[] connectNumber = new long[preConnectConfigBeanList.size()];

                for (int i = 0; i < preConnectConfigBeanList.size(); i++) {
                    connectHost[i] = null;
                    isPreConnectToMainHost[i] = false;
                    connectNumber[i] = 1;
                }

                // Same preconnect arrays as the plain path, passed to the nativec engine.
                instance.nativecSetPreConnectConfig(connectHost,
                        isPreConnectToMainHost, connectNumber, 0, 0);
            }

            CronetConfig.isTempFlagEnabled("complex_connect_api_enable");
        }
    }

    /**
     * Sorts in place by ascending getPriority and returns the same list; null or empty input comes
     * back unchanged. An unmodifiable list would throw from Collections.sort.
     */
    public static <T extends NativeConfigParams.NativeConfigInterface> List<T> sortArrayAscPriority(List<T> configBeans) {
        if (configBeans == null || configBeans.isEmpty()) {
            return configBeans;
        }
        Collections.sort(configBeans, new Comparator<T>() {
            @Override
            public int compare(T instance, T other) {
                // Long.compare avoids the overflow a subtraction could cause; the sort is stable,
                // so priorities [3,1,3] end as [1,3,3] with the two 3s in their original order.
                return Long.compare(instance.getPriority(), other.getPriority());
            }
        });
        return configBeans;
    }

    /**
     * Loads the engine library and runs the engine's Java loader; returns true only if both steps
     * succeed. Only the first step's result is stored in mtcronetLoadSuccess.
     */
    private static boolean loadMTCronetAndEnsureInitialized(Context context) {
        if (context == null) {
            sIsContextNull = true;
            return false;
        }
        try {
            // State becomes 0 on success, 1 if loading threw; isInit later reports a failure here
            // as 1001.
            SoLoader.i(MT_CRONET_LIBRARY_NAME);
            mtcronetLoadSuccess = 0;
        } catch (Throwable t) {
            mtcronetLoadSuccess = 1;
        }
        if (mtcronetLoadSuccess != 0) {
            return false;
        }
        try {
            // Uses the application context, so the loader does not keep a reference to an activity
            // passed in as context.
            org.chromium.meituan.net.impl.CronetLibraryLoader.a(context.getApplicationContext(), null);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Returns one status code for the whole stack, checking layers bottom up so the first missing
     * layer decides the code.
     */
    public static int isInit() {
        // Checked before mtcronetLoadSuccess, so a missing base library reports 100 even if init
        // later recorded another state.
        if (!CronetLibraryLoader.loaded) {
            Logger.logWarn("cronet native isInit, cronet so not load");
            return CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED;
        }

        if (mtcronetLoadSuccess != 0) {
            // A null context takes precedence over the stored load state.
            if (sIsContextNull) {
                return CRONET_NATIVE_INIT_CONTEXT_IS_NULL;
            }
            Logger.logWarn("cronet native isInit, mtcronet so not load");
            // Offsets the load state into its own range: state 1 gives 1001, and -1 (init never
            // ran) gives 999.
            return mtcronetLoadSuccess + 1000;
        }

        try {
            boolean isInitNative;
            // Must read the same flag as init so it queries the engine family that init created.
            if (CronetConfig.isUseNewNativeC()) {
                isInitNative = CronetNativeConfig.getInstance().nativecIsInitNative();
            }else {
                isInitNative = CronetNativeConfig.getInstance().isInitNative();
            }
            if (isInitNative) {
                return CRONET_NATIVE_INIT_SUCCESS;
            } else if (isInitEngineCatched) {
                return CRONET_NATIVE_INIT_ENGINE_FAILED_CATCH;
            } else {
                return CRONET_NATIVE_INIT_ENGIN_FAILED;
            }
        } catch (Throwable t) {
            ReportUtils.babelLog("cronet_native_is_init_failed", t.getMessage(), Log.getStackTraceString(t));
        }

        // Reached only when the native query throws.
        return CRONET_NATIVE_INIT_FAILED_CATCH;
    }

    /**
     * True only after loadMTCronetAndEnsureInitialized loaded the library; says nothing about
     * whether the engine itself initialised.
     */
    public static boolean isMtcronetLoadSuccess() {
        return mtcronetLoadSuccess == 0;
    }

    /**
     * Asks the engine to open connectNumber sockets to connectHost; silently does nothing unless
     * the feature flag is on, the arguments are usable and isInit returns 0.
     */
    public static void preconnectSockets(String connectHost, long connectNumber) {
        if (!CronetConfig.isTempFlagEnabled("preconnect_interface_enable")) {
            return;
        }
        // Logs the request before validation, so rejected calls are still logged.
        Logger.logWarn(new StringBuilder("preconnectSockets:").append(connectHost).append(" socketCount:").append(connectNumber).toString());
        if (connectNumber <= 0) {
            return;
        }

        if (TextUtils.isEmpty(connectHost)) {
            return;
        }

        // Uses the full status check, so calls made before init finishes are dropped rather than
        // queued.
        int isInit = CronetNativeConfig.isInit();
        if (isInit != CRONET_NATIVE_INIT_SUCCESS) {
            return;
        }

        // Dispatches to the same native family that init used, provided the flag returns the same
        // value.
        if (CronetConfig.isUseNewNativeC()) {
            CronetNativeConfig.getInstance().nativecPreconnectSockets(connectHost, connectNumber);
        }else {
            CronetNativeConfig.getInstance().nativePreconnectSockets(connectHost, connectNumber);
        }
    }

    /**
     * Resolves a host by merging cached and fresh native results into one list ordered by
     * resolveTime. It returns an empty list for an empty host, an uninitialised engine, or failure
     * before any result is added.
     */
    public static ArrayList<CronetResolveIP> resolve(final String hostName) {
        ArrayList<CronetResolveIP> resolveList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(hostName)) {
                return resolveList;
            }

            int isInit = CronetNativeConfig.isInit();
            if (isInit != CRONET_NATIVE_INIT_SUCCESS) {
                return resolveList;
            }

            // The boolean selects the cached or the network query, keyed by IP in each map.
            HashMap<String/** ip */, CronetResolveIP> resolveMapFromCache =  resolve(hostName, true);
            HashMap<String/** ip */, CronetResolveIP> resolveMapFromNet =  resolve(hostName, false);
            // Network results form the base; cached entries may then replace them.
            resolveList.addAll(resolveMapFromNet.values());

            for (Map.Entry<String, CronetResolveIP> entry : resolveMapFromCache.entrySet()) {
                String ip = entry.getKey();
                CronetResolveIP resolveIP = entry.getValue();
                CronetResolveIP netResolveIP = resolveMapFromNet.get(ip);
                if (netResolveIP != null) {
                    // 缓存结果无效或不比网络结果更早时保留网络结果
                    if (resolveIP.resolveTime <= 0 || (netResolveIP.resolveTime != 0 && resolveIP.resolveTime >= netResolveIP.resolveTime)) {
                        continue;
                    }
                    // Drops the network entry for this IP so the cached one added below does not
                    // produce a second entry for the same IP.
                    resolveList.remove(netResolveIP);
                }
                // A cached IP missing from the network map is added whatever its time, including 0
                // or negative.
                resolveList.add(resolveIP);
            }

            // Order: positive times ascending, then 0, then negatives closest to zero first; for
            // example [-5, 0, 30, -1, 10] becomes [10, 30, 0, -1, -5].
            Collections.sort(resolveList, new Comparator<CronetResolveIP>() {
                @Override
                public int compare(CronetResolveIP resolveIP, CronetResolveIP t1) {
                    if (t1.resolveTime > 0) {
                        if (resolveIP.resolveTime > 0) {
                            return Long.compare(resolveIP.resolveTime, t1.resolveTime);
                        }else {
                            return 1;
                        }
                    } else if (t1.resolveTime == 0) {
                        if (resolveIP.resolveTime >= 0) {
                            return Long.compare(t1.resolveTime, resolveIP.resolveTime);
                        }else {
                            return 1;
                        }
                    } else {
                        if (resolveIP.resolveTime >= 0) {
                            return -1;
                        }else {
                            return Long.compare(t1.resolveTime, resolveIP.resolveTime);
                        }
                    }
                }
            });
        }catch (Throwable t) {
            // A failure after merging began returns whatever the list holds at that point.
            t.printStackTrace();
            ReportUtils.babelLog("cronet_native_resolve_failed", t.getMessage(), Log.getStackTraceString(t));
        }

        return resolveList;
    }

    /**
     * Converts one native result array into a map from IP to entry. Layout: [0] name, [1] trace
     * ID, [2] cost, [3] IP count n, then n IPs at 4..4+n-1 and their values at 4+n..4+2n-1.
     */
    private static HashMap<String/** ip */, CronetResolveIP> resolve(final String hostName, boolean showStatusFlag) {
        HashMap<String/** ip */, CronetResolveIP> resolveMap = new HashMap<>();
        try {
            Object[] resolveArray;
            if (CronetConfig.isUseNewNativeC()) {
                resolveArray = CronetNativeConfig.getInstance().nativecGetResolveIP(hostName, showStatusFlag);
            }else {
                resolveArray = CronetNativeConfig.getInstance().getResolveIP(hostName, showStatusFlag);
            }
            // Fewer than four slots means there is no header, so an empty map is returned.
            if (resolveArray == null || resolveArray.length < 4) {
                return resolveMap;
            }

            // Header slots that are not Strings keep their defaults; a non-numeric count or cost
            // throws and is caught below.
            String bizName = "";
            if (resolveArray[0] instanceof String) {
                bizName = (String)resolveArray[0];
            }
            String traceID = "";
            if (resolveArray[1] instanceof String) {
                traceID = (String)resolveArray[1];
            }
            double costTime = 0;
            if (resolveArray[2] instanceof String) {
                costTime = Double.parseDouble((String)resolveArray[2]);
            }
            int ipCount = 0;
            if (resolveArray[3] instanceof String) {
                ipCount = Integer.parseInt((String)resolveArray[3]);
            }
            for (int i = 0; i < ipCount; ++i) {
                // Stops early if the array holds fewer IPs than the count claims, returning the
                // IPs read so far.
                if (resolveArray.length <= 4 + i) {
                    return resolveMap;
                }
                String ip = "";
                if (resolveArray[4 + i] instanceof String) {
                    ip = (String)resolveArray[4 + i];
                }
                // Empty or non-String IP slots are skipped, along with their paired value.
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                long ttl = 0;
                if (resolveArray[4 + i] instanceof String) {
                    // A missing or non-numeric value slot throws and is caught below, so the map
                    // keeps only the earlier IPs.
                    ttl = Long.parseLong((String)resolveArray[4 + ipCount + i]);
                }
                CronetResolveIP resolveIP = new CronetResolveIP();
                resolveIP.resolveTime = ttl;
                // A duplicate IP overwrites the earlier entry, so the last occurrence wins.
                resolveMap.put(ip, resolveIP);
            }
        }catch (Throwable t) {
            // Swallows errors and returns the partial map; the public resolve sees no failure.
            t.printStackTrace();
        }
        return resolveMap;
    }

    /**
     * Reports a finished request asynchronously on the report's metrics executor; nothing happens
     * when metricInfo is null, while the other two maps may be null.
     */
    public static void callRequestFinished(final Map<String, String> metricInfo,
                                           final Map<String, String> launchInfo, final Map<String, String> statisticsInfo) {
        final CronetNativeReport report = CronetNativeReport.CronetNativeReportHolder.instance;
        if (metricInfo != null) {
            // The Runnable captures the map references and builds the info object later on the
            // executor thread, so changes the caller makes meanwhile may be seen.
            report.metricsExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Tags the report with fixed agent and source strings.
                    CronetNativeReport.reportRequestFinish(report, new CronetCRequestFinishInfo(metricInfo, launchInfo, statisticsInfo), "mt-cronet-c++/1.0", "cronet");
                }
            });
        }
    }

    //创建普通引擎的参数
    private native void createGlobalEngineParams();
    /**
     * Counterpart of createGlobalEngineParams for the nativec engine; it must run before any
     * nativecSet call.
     */
    private native void nativecCreateGlobalEngineParams();
    //预连接间隔、超时
    private native void setPreConnectConfig(String[] connectHost, boolean[] isPreConnectToMainHost,
                                            long[] connectNumber, long preConnectInterval,
                                            long preConnectTimeout);
    /**
     * Preconnect arrays are parallel: index i of each array describes one host.
     */
    private native void nativecSetPreConnectConfig(String[] connectHost, boolean[] isPreConnectToMainHost,
                                            long[] connectNumber, long preConnectInterval,
                                            long preConnectTimeout);
    //HTTPDNS
    private native void setHTTPDNSConfig(String[] cdnRequestURL, String[] currentNetType,
                                         boolean[] canUseCDNResolver,
                                         long[] dnsResolverReadTimeout,
                                         long[] dnsResolverConnectTimeout,
                                         long defaultDNSResolverReadTimeout,
                                         long defaultDNSResolverConnectTimeout,
                                         boolean enableHTTPDNSRetry,
                                         boolean enableCronetHTTPDNSBiz,
                                         long dnsRefreshTimeoutSeconds,
                                         long currentNetworkTypeTTL,
                                         long serverErrorTTL,
                                         long maxCacheTimeout,
                                         long regCacheSize,
                                         String[] dnsCacheHostName,
                                         String[] dnsCacheIPAddress,
                                         long requestCDNResolverPriorityLength,
                                         long cacheCDNResolverPriorityLength,
                                         long defaultCDNPriority);

    /**
     * Same positional contract as setHTTPDNSConfig for the nativec engine; the arrays of the same
     * kind must have equal lengths.
     */
    private native void nativecSetHTTPDNSConfig(String[] cdnRequestURL, String[] currentNetType,
                                         boolean[] canUseCDNResolver,
                                         long[] dnsResolverReadTimeout,
                                         long[] dnsResolverConnectTimeout,
                                         long defaultDNSResolverReadTimeout,
                                         long defaultDNSResolverConnectTimeout,
                                         boolean enableHTTPDNSRetry,
                                         boolean enableCronetHTTPDNSBiz,
                                         long dnsRefreshTimeoutSeconds,
                                         long currentNetworkTypeTTL,
                                         long serverErrorTTL,
                                         long maxCacheTimeout,
                                         long regCacheSize,
                                         String[] dnsCacheHostName,
                                         String[] dnsCacheIPAddress,
                                         long requestCDNResolverPriorityLength,
                                         long cacheCDNResolverPriorityLength,
                                         long defaultCDNPriority);

    //复杂预连接
    private native void setComplexConnectConfig(boolean enableComplexConnect,
                                                long mainMaxIdleCount_longvalue,
                                                long mainDynamicCheckDuration_longvalue,
                                                long mainReportSpacing_longvalue,
                                                long mainSlowReqDuration_longvalue,
                                                int mainDynamicCheckType);
    /**
     * nativec counterpart of setComplexConnectConfig, called with the same values.
     */
    private native void nativecSetComplexConnectConfig(boolean enableComplexConnect,
                                                long mainMaxIdleCount_longvalue,
                                                long mainDynamicCheckDuration_longvalue,
                                                long mainReportSpacing_longvalue,
                                                long mainSlowReqDuration_longvalue,
                                                int mainDynamicCheckType);
    private native void setSpeedTestConfig(long fusingTimePeriod,
                                           long tolFusingDuration,
                                           long lowerNetSpeedLimit,
                                           long forbidStartHour,
                                           long forbidEndHour);

    private native void nativecSetSpeedTestConfig(long fusingTimePeriod,
                                           long tolFusingDuration,
                                           long lowerNetSpeedLimit,
                                           long forbidStartHour,
                                           long forbidEndHour);

    private native void setStoragePath(String path);
    private native void nativecSetStoragePath(String path);
    //连接超时配置
    private native void setConnectConfig(String[] currentNetType,
                                         boolean[] useIPPooling_boolean,
                                         long[] readTimeoutMils_longvalue,
                                         long[] connectTimeoutMils_longvalue,
                                         long[] writeTimeoutMils_longvalue,
                                         long[] drainTimoutMils_longvalue,
                                         long[] defaultSocketConnectionTimeoutMils);
    /**
     * Called with 0 at the start of configNativeEngine.
     */
    private native void setTransportConnectTimeoutMilSecond(long timeoutMilSecond);
    private native void setDnsTaskTimeoutMilSesond(long timeoutMilSecond);

    private native void nativecSetConnectConfig(String[] currentNetType,
                                         boolean[] useIPPooling_boolean,
                                         long[] readTimeoutMils_longvalue,
                                         long[] connectTimeoutMils_longvalue,
                                         long[] writeTimeoutMils_longvalue,
                                         long[] drainTimoutMils_longvalue,
                                         long[] defaultSocketConnectionTimeoutMils);
    /**
     * nativec counterpart called at the start of configNativecEngine.
     */
    private native void nativecSetTransportConnectTimeoutMilSecond(long timeoutMilSecond);
    private native void nativecSetDnsTaskTimeoutMilSesond(long timeoutMilSecond);

    /**
     * Fed from CronetConfig.isNqeReportEnabled during configuration.
     */
    private native void setNQEEnable(boolean isNQEEnable);
    private native void nativecSetNQEEnable(boolean isNQEEnable);

    //创建普通引擎
    private native void initGlobalCronetEngine();
    /**
     * Builds the nativec engine from the params set earlier; must follow
     * nativecCreateGlobalEngineParams and any configuration.
     */
    private native void nativecInitGlobalCronetEngine();
    /**
     * Queried by isInit when the plain engine path is selected.
     */
    private native boolean isInitNative();
    private native boolean nativecIsInitNative();
    /**
     * Returns the Object array whose layout resolve(String, boolean) parses.
     */
    private native Object[] getResolveIP(String hostName, boolean showStatusFlag);
    private native Object[] nativecGetResolveIP(String hostName, boolean showStatusFlag);
    /**
     * Reached only after isInit returns 0 and the arguments pass validation.
     */
    private native void nativePreconnectSockets(String connectHost, long connectNumber);
    private native void nativecPreconnectSockets(String connectHost, long connectNumber);

    /**
     * Attaches the plain engine's finish listener; init calls it after initGlobalCronetEngine.
     */
    public static void createGlobalFinishInfoListener() {
        CronetNativeConfig.getInstance().createNativeGlobalFinishInfoListener();
    }

    private native void createNativeGlobalFinishInfoListener();

    /**
     * Attaches the nativec engine's finish listener; init calls it after
     * nativecInitGlobalCronetEngine.
     */
    public static void createNativecGlobalFinishInfoListener() {
        CronetNativeConfig.getInstance().nativecCreateNativeGlobalFinishInfoListener();
    }
    private native void nativecCreateNativeGlobalFinishInfoListener();
}
