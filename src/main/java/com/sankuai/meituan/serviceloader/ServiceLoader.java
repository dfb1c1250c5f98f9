/*
 * Keeps a process-wide registry, built from constant strings, that maps a service interface's
 * binary name to a table of service keys and implementation class names, and creates instances
 * from those tables on request. Loading runs once, through ensureLoaded. The init path and the
 * InitTask runnable that loadAsync hands to a single worker thread both reach it, and so does any
 * lookup, because getServices and getAllServices call ensureLoaded first. Loading fills the shared
 * static maps through loadServiceMap and then loadMetaInfo, and sets the loaded flag last, even
 * when loading fails. getServiceInstances resolves a table through getServices, picks a class
 * loader from the stored application context, and passes each class name to InstanceCreator.
 * Failures from loading or from instance creation go to the optional error listener through
 * reportError; they are not thrown.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * Every member is static, so the registry, the loaded flag, the listener, the context and the
 * executor exist once per class loader and are shared by all callers.
 */
public class ServiceLoader {
    /**
     * Outer key is an interface's binary name as Class.getName returns it; inner map goes from
     * service key to implementation class name. Volatile so the reference written during loading
     * is visible to threads that read the public field directly. After ensureLoaded has run it is
     * not null; if loading produced nothing it is an immutable empty map. loadServiceMap replaces
     * it with a new map rather than clearing the old one.
     */
    public static volatile Map<String, Map<String, String>> services;
    /**
     * Class names mapped to Void.class; only which keys are present carries information.
     * ensureLoaded makes it non-null, using an immutable empty map when loading failed before it
     * was built.
     */
    public static volatile Map<String, Object> voidClasses;
    /**
     * Becomes true only at the end of ensureLoaded, also after a failed load, so lookups trigger
     * loading at most once; calling loadServiceMap or loadMetaInfo directly does not consult or
     * change it.
     */
    public static volatile boolean loaded;
    /**
     * Null means reported errors are dropped. Read once into a local in reportError, so a
     * concurrent change cannot turn the null check and the call into two different objects.
     */
    public static OnErrorListener errorListener;
    /**
     * Always an application context or null, never the context a caller passed in, since
     * setAppContext stores only getApplicationContext. getServiceInstances takes its class loader
     * from here, falling back to this class's own loader while it is null.
     */
    public static Context appContext;
    /**
     * Null until the first loadAsync call, which creates it; afterwards the same single-thread
     * executor runs every async load one after another in submission order.
     */
    public static ExecutorService executor;

    /**
     * Receives every error that reportError is given: load failures arrive as a RuntimeException
     * whose cause is the original throwable, and instance-creation failures as an Exception whose
     * message names the service key and class name.
     */
    public interface OnErrorListener {
        void onError(final Throwable t);
    }

    /**
     * Hands over a whole batch of created instances in one call, typed by the service interface.
     */
    public interface Callback<T> {
        void onLoad(List<T> instances);
    }

    /**
     * Runs on the caller's thread and blocks until loading finishes, unless loading already
     * happened, in which case it only stores the listener and context. A null listener keeps
     * whatever listener an earlier call stored instead of clearing it; InitTask depends on that
     * because it always passes null.
     */
    public static void init(final Context context, final OnErrorListener errorListener) {
        // The listener is stored before ensureLoaded so that a failure during the first load is
        // delivered to it; storing it afterwards would miss that report, since loading is not
        // repeated.
        if (errorListener != null) {
            ServiceLoader.errorListener = errorListener;
        }
        // Loading does not read the context; it is stored first only so that later calls to
        // getServiceInstances can use its class loader.
        setAppContext(context);
        ensureLoaded();
    }

    /**
     * Returns at once and does the loading on the worker thread. The Future from submit is
     * discarded, so the caller gets no completion signal; a lookup made in the meantime either
     * waits on the class lock in ensureLoaded while the worker loads, or loads itself if it takes
     * the lock first, after which the worker finds loaded set and only stores the context.
     */
    public static void loadAsync(final Context context) {
        final Runnable runnable = new InitTask(context);
        // Created on first use and kept, so a second loadAsync queues behind the first on the same
        // thread instead of starting another thread.
        if (ServiceLoader.executor == null) {
            ServiceLoader.executor = Jarvis.newSingleThreadExecutor("service_loader");
        }
        // The task keeps only the context passed here; see InitTask for why no listener travels
        // with it.
        ServiceLoader.executor.submit(runnable);
    }

    /**
     * Both checks matter: a null context, or one whose getApplicationContext returns null, leaves
     * the previously stored context unchanged, so a later call with a bad context never erases a
     * good one.
     */
    public static void setAppContext(final Context context) {
        if (context != null && context.getApplicationContext() != null) {
            ServiceLoader.appContext = context.getApplicationContext();
        }
    }

    /**
     * Synchronized on the class, so concurrent first callers run one at a time: the first does the
     * loading, and the others find loaded true and return. Both load steps sit in one try; a
     * Throwable from either is reported, not rethrown, so lookups never see a loading exception.
     * loadServiceMap assigns services before filing any table, so a failure part way through
     * leaves the tables filed up to that point in place, and those stay the registry for the rest
     * of the process.
     */
    public static synchronized void ensureLoaded() {
        if (ServiceLoader.loaded) {
            return;
        }
        // Catching Throwable rather than Exception also keeps Errors from escaping, so a broken
        // load still ends with non-null maps and the flag set.
        try {
            ServiceLoader.loadServiceMap();
            // Reached only if loadServiceMap returned normally; if that step throws, voidClasses
            // is left as it was and is set to an empty map below if it is still null.
            loadMetaInfo();
        } catch (Throwable t) {
            // Wrapped so the listener sees a message naming the load step, with the original
            // throwable as the cause. If the listener itself throws, the exception leaves
            // ensureLoaded before loaded is set, so the next lookup tries to load again.
            reportError(new RuntimeException("ServiceLoader fail to load meta info.", t));
        }
        // Null here means loading failed before the registry map was assigned. The immutable empty
        // map lets getServices and getAllServices use services without a null check; a put on it
        // would throw UnsupportedOperationException.
        if (ServiceLoader.services == null) {
            ServiceLoader.services = Collections.emptyMap();
        }
        if (ServiceLoader.voidClasses == null) {
            ServiceLoader.voidClasses = Collections.emptyMap();
        }
        // Set last and even after a failure, so a failed load is not retried by later lookups and
        // they simply find fewer or no entries.
        ServiceLoader.loaded = true;
    }

    /**
     * Chooses among three outcomes after making sure the registry is loaded. Unknown interface, or
     * an empty table: an empty map. Empty key: the interface's whole table. Otherwise: a one-entry
     * map when the key has a non-empty class name, else an empty map. Example with the audio
     * encoder factory interface: key "opus" gives a map with the single entry opus to the Opus
     * factory class, key "mp3" gives an empty map, and a null key gives the whole one-entry table.
     */
    public static Map<String, String> getServices(final String service, final String key) {
        ensureLoaded();
        final Map<String, String> instances = ServiceLoader.services.get(service);
        if (instances == null || instances.isEmpty()) {
            return Collections.emptyMap();
        }
        // TextUtils.isEmpty treats null and "" alike, so both mean "every implementation of this
        // interface".
        if (TextUtils.isEmpty(key)) {
            // Returned without copying; a caller that modifies this map modifies the registry for
            // every later lookup, unlike the other results here, which are immutable.
            return instances;
        }
        final String className = instances.get(key);
        // A missing key and a key mapped to an empty class name both collapse into the same empty
        // map, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(className)) {
            return Collections.emptyMap();
        }
        // An immutable one-entry map keeps the result the same shape as the whole-table case and
        // stops the caller from editing the registry through it.
        return Collections.singletonMap(key, className);
    }

    /**
     * Resolves the table through getServices, then tries each entry: empty class names are
     * skipped, a null from InstanceCreator is reported and skipped, and anything else is added.
     * Example: a table of three entries where one class cannot be created yields a list of two and
     * one reported error. The list follows the table's HashMap iteration order, not the order in
     * which loadServiceMap filed the entries, and the same args array is passed to every
     * implementation.
     */
    @Deprecated
    public static <T> List<T> getServiceInstances(final Class<T> intface, final String key, final Object... args) {
        // A null interface gives an empty list before anything is loaded, since getServices and so
        // ensureLoaded are not reached on this path.
        if (intface == null) {
            return Collections.emptyList();
        }
        // getName yields the binary name, the form the registry keys use, including a '$' between
        // outer and nested type names, as in the two color interval entries.
        final Map<String, String> services = getServices(intface.getName(), key);
        if (services.isEmpty()) {
            return Collections.emptyList();
        }
        // Sized to the table, the most it can hold, because each entry adds at most one instance.
        final List<T> result = new ArrayList<>(services.size());
        final Context context = ServiceLoader.appContext;
        // The stored application context's loader is used once init or setAppContext has stored
        // one; before that, the loader that loaded ServiceLoader is used instead.
        final ClassLoader classLoader = (context == null) ? ServiceLoader.class.getClassLoader() : context.getClassLoader();
        for (final Map.Entry<String, String> service : services.entrySet()) {
            final String className = service.getValue();
            // The whole-table path hands back registry values unchecked, so an empty class name
            // can reach this loop and is skipped here rather than passed on for creation.
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            // A null return is the only failure signal this loop checks.
            final Object instance = InstanceCreator.createInstance(classLoader, className, args);
            if (instance == null) {
                // Reported, not thrown, and the loop carries on, so one entry that cannot be
                // created does not stop the others from being returned.
                reportError(new Exception("serviceloader fail to create instance for key=" + service.getKey() + " className=" + className));
            }
            else {
                // The cast is unchecked because of erasure, so an object that does not implement T
                // is not caught here; it fails only where the caller uses that element as T.
                result.add((T)instance);
            }
        }
        return result;
    }

    /**
     * Anything the listener throws propagates to whoever called reportError; with no listener the
     * error is dropped silently.
     */
    public static void reportError(final Throwable t) {
        // Copied to a local so the object checked for null is the one that is called, even if
        // another thread changes the field in between.
        final OnErrorListener listener = ServiceLoader.errorListener;
        if (listener != null) {
            listener.onError(t);
        }
    }

    /**
     * Copies two levels deep: a new outer HashMap and a new HashMap for each interface's table,
     * sharing only the immutable strings. The caller may change the result freely without
     * affecting later lookups. An interface whose table is null still appears in the result, with
     * an empty table.
     */
    public static Map<String, Map<String, String>> getAllServices() {
        ensureLoaded();
        final Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
        // Both early returns give a new empty HashMap, so the caller always receives a mutable map
        // of its own, unlike getServices, which returns immutable empty maps.
        if (ServiceLoader.services == null) {
            return result;
        }
        if (ServiceLoader.services.isEmpty()) {
            return result;
        }
        for (final Map.Entry<String, Map<String, String>> entry : ServiceLoader.services.entrySet()) {
            final Map<String, String> value = new HashMap<String, String>();
            if (entry.getValue() != null) {
                value.putAll(entry.getValue());
            }
            result.put(entry.getKey(), value);
        }
        return result;
    }

    /**
     * Builds a new registry entirely from constant strings and replaces whatever services held
     * before. It is public and unsynchronized; ensureLoaded is the path that runs it under the
     * class lock and only once. No class is loaded or checked here, since class names are stored
     * as plain strings, so a misspelt or absent class is not detected when it is registered. The
     * registry is assigned before any table is filed, and the number given to each HashMap
     * constructor is an initial capacity; the map grows if more entries are put.
     */
    public static void loadServiceMap() {
        // interface name -> (service key -> implementation class name)
        ServiceLoader.services = new HashMap<String, Map<String, String>>(99);
        // Each interface gets its own HashMap, so the same service key can be filed under several
        // interfaces without clashing: "hybrid_standard_cashier" is in both the cashier table and
        // the router adapter table and resolves to a different class in each.
        HashMap<String, String> mapiServiceProviders = new HashMap<String, String>(2);
        mapiServiceProviders.put("common_mapi_service_provider", "com.sankuai.network.MTMapiServiceProviderImpl");
        // Each put belongs to the map created nearest above it. That map is filed in the registry
        // just before the next map is created. A line moved across a creation changes which table
        // it lands in.
        ServiceLoader.services.put("com.dianping.mapi.msi.IMapiServiceProvider", mapiServiceProviders);
        // Keys are bridge method names and are matched as exact, case-sensitive strings:
        // "MRN.getBundleInfo" and "mrn.getStorage" use prefixes that differ in case, so a lookup
        // for "mrn.getBundleInfo" returns an empty map.
        HashMap<String, String> jsHandlers = new HashMap<String, String>(61);
        // The text before the dot, such as "MRN" or "yoda", is not parsed anywhere here; the whole
        // string is the key.
        jsHandlers.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
        jsHandlers.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
        jsHandlers.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
        jsHandlers.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
        jsHandlers.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
        jsHandlers.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
        jsHandlers.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
        jsHandlers.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
        jsHandlers.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
        jsHandlers.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
        jsHandlers.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
        jsHandlers.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
        jsHandlers.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
        // HashMap.put replaces an existing value, so if a key were put twice into one table only
        // the class name from the later put would remain.
        jsHandlers.put("arcamera.startCardScanner", "com.meituan.android.edfu.cardscanner.JsHandler.CardScanJsHandler");
        jsHandlers.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
        jsHandlers.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
        jsHandlers.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
        jsHandlers.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
        jsHandlers.put("map.preloadMap", "com.meituan.msi.lib.map.api.knb.MapPreloadJSHandler");
        jsHandlers.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
        jsHandlers.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
        jsHandlers.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
        jsHandlers.put("meituan.getLoginAuthTicket", "com.meituan.passport.jsbridge.GetAuthTicketJSHandler");
        jsHandlers.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
        jsHandlers.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
        jsHandlers.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
        jsHandlers.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
        jsHandlers.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
        jsHandlers.put("mlive.liveNetFlowInfoReport", "com.sankuai.meituan.mtlive.core.jsbrige.LiveNetFlowInfoJsHandler");
        jsHandlers.put("mrn.clearStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler");
        jsHandlers.put("mrn.getStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler");
        jsHandlers.put("mrn.setStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler");
        jsHandlers.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
        jsHandlers.put("speechAsr.endRecognize", "com.meituan.ai.speech.sdk.knb.JsStopRecogHandler");
        jsHandlers.put("speechAsr.getSpeechSDKInfo", "com.meituan.ai.speech.sdk.knb.JsSDKInfoHandler");
        jsHandlers.put("speechAsr.init", "com.meituan.ai.speech.sdk.knb.JsInitSpeechRecognizerHandler");
        jsHandlers.put("speechAsr.startRecognize", "com.meituan.ai.speech.sdk.knb.JsStartRecogHandler");
        jsHandlers.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
        jsHandlers.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
        jsHandlers.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
        jsHandlers.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
        jsHandlers.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
        jsHandlers.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
        jsHandlers.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
        jsHandlers.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
        // Filed under the base handler class name. Calling getServiceInstances with that class and
        // an empty key therefore tries to create one instance for every handler listed in this
        // table.
        ServiceLoader.services.put("com.dianping.titans.js.jshandler.BaseJsHandler", jsHandlers);
        // Tables holding one entry still need the right key: a lookup with a different non-empty
        // key returns an empty map even though only one implementation exists, and only an empty
        // key returns the table as it is.
        HashMap<String, String> netChannelProviders = new HashMap<String, String>(2);
        netChannelProviders.put("asr_net_channel", "com.meituan.ai.speech.sdk.net.NetChannelContext");
        ServiceLoader.services.put("com.meituan.ai.speech.base.net.INetChannelProvider", netChannelProviders);
        HashMap<String, String> audioEncoderFactories = new HashMap<String, String>(2);
        audioEncoderFactories.put("opus", "com.meituan.ai.speech.opus.processor.OpusAudioEncoderFactory");
        // Worked lookup: getServices for this interface with key "opus" returns a map holding only
        // the opus entry; getServiceInstances with the same arguments tries to create that one
        // factory and returns a list of size zero or one.
        ServiceLoader.services.put("com.meituan.ai.speech.base.processor.codec.IFrameAudioEncoderFactory", audioEncoderFactories);
        // Keys here name cashier types; several of the same strings are filed again in the router
        // adapter table further down, where they map to router adapter classes, and the two tables
        // are looked up independently.
        HashMap<String, String> cashiers = new HashMap<String, String>(14);
        cashiers.put("hybrid_pre_guide_cashier", "com.meituan.android.cashier.preguide.PreGuideCashier");
        cashiers.put("hybrid_preposed_mtcashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierAdapter");
        cashiers.put("hybrid_standard_cashier", "com.meituan.android.cashier.hybridwrapper.HybridStandardCashierAdapter");
        cashiers.put("meituanpay_component", "com.meituan.android.cashier.mtpay.MeituanPayComponentCashierAdapter");
        cashiers.put("native_standard_cashier", "com.meituan.android.cashier.NativeStandardCashierAdapter");
        cashiers.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashier");
        cashiers.put("pay_defer_sign", "com.meituan.android.cashier.preguide.PayDeferSignCashier");
        cashiers.put("preorder_cashier", "com.meituan.android.cashier.preorder.CommonHalfPageCashierAdapter");
        cashiers.put("web_cashier", "com.meituan.android.cashier.web.WebCashierAdapter");
        cashiers.put("weekpay", "com.meituan.android.cashier.mtpay.WeekPayCashierAdapter");
        ServiceLoader.services.put("com.meituan.android.cashier.common.ICashier", cashiers);
        // Two cleaner implementations under one interface, so an empty-key lookup returns both
        // while a key lookup returns one.
        HashMap<String, String> businessCleaners = new HashMap<String, String>(3);
        businessCleaners.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
        businessCleaners.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
        ServiceLoader.services.put("com.meituan.android.cipstorage.CIPSBusinessCleaner", businessCleaners);
        HashMap<String, String> ffpTopPages = new HashMap<String, String>(2);
        ffpTopPages.put("ffp", "com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl");
        ServiceLoader.services.put("com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage", ffpTopPages);
        HashMap<String, String> configInits = new HashMap<String, String>(2);
        configInits.put("ConfigInit", "com.meituan.android.httpdns.business.ConfigInitImpl");
        ServiceLoader.services.put("com.meituan.android.httpdns.IConfigInit", configInits);
        HashMap<String, String> dnsListeners = new HashMap<String, String>(2);
        dnsListeners.put("DnsListener", "com.meituan.android.httpdns.business.DefaultDnsListener");
        ServiceLoader.services.put("com.meituan.android.httpdns.IDnsListener", dnsListeners);
        // Keys may contain hyphens; they are compared as whole strings like every other key.
        HashMap<String, String> packageBuilders = new HashMap<String, String>(5);
        packageBuilders.put("effect-view", "com.sankuai.waimai.irmo.render.mrn.MrnEffectViewPackageBuilder");
        packageBuilders.put("payment", "com.meituan.android.cashier.preorder.mrn.PaymentPackageBuilder");
        packageBuilders.put("sakbus", "com.meituan.android.sakbus.mrn.BusPackageBuilder");
        ServiceLoader.services.put("com.meituan.android.mrn.IMRNPackageBuilder", packageBuilders);
        HashMap<String, String> mrnServices = new HashMap<String, String>(2);
        mrnServices.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
        ServiceLoader.services.put("com.meituan.android.mrn.base.service.IMrnService", mrnServices);
        HashMap<String, String> pageViewProviders = new HashMap<String, String>(3);
        pageViewProviders.put("mrn_page_view_knb_provider", "com.meituan.android.mrn.knb.KNBPageViewProvider");
        pageViewProviders.put("mrn_page_view_mrn_provider", "com.meituan.android.mrn.component.MRNPageViewProvider");
        ServiceLoader.services.put("com.meituan.android.mrn.component.pageview.IMRNPageViewProvider", pageViewProviders);
        HashMap<String, String> mrnConfigProviders = new HashMap<String, String>(3);
        mrnConfigProviders.put("longcat_rn_lottie", "com.meituan.longcat.android.init.RNLottieBridge");
        mrnConfigProviders.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
        ServiceLoader.services.put("com.meituan.android.mrn.config.IMRNConfigProvider", mrnConfigProviders);
        HashMap<String, String> reactPackages = new HashMap<String, String>(2);
        reactPackages.put("favorite", "com.meituan.android.pt.mtsuggestion.mrn.FavoriteReactPackage");
        ServiceLoader.services.put("com.meituan.android.mrn.shell.MRNReactPackageInterface", reactPackages);
        HashMap<String, String> bridgeAbilities = new HashMap<String, String>(5);
        bridgeAbilities.put("infinite.config", "com.sankuai.waimai.irmo.canvas.bridge.InfiniteConfigBridge");
        bridgeAbilities.put("infinite.option", "com.sankuai.waimai.irmo.canvas.bridge.InfiniteOptionBridge");
        bridgeAbilities.put("infinite.report", "com.sankuai.waimai.irmo.canvas.bridge.InfiniteReportBridge");
        ServiceLoader.services.put("com.meituan.android.mtc.api.use.MTCCustomizeBridgeAbility", bridgeAbilities);
        HashMap<String, String> appAdapters = new HashMap<String, String>(2);
        appAdapters.put("mt_app_adapter", "com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl");
        ServiceLoader.services.put("com.meituan.android.neohybrid.framework.compat.MTAppAdapter", appAdapters);
        // Keys joined by underscores; getServices treats them as opaque strings, so
        // "pay_verifyBiometricInfo" here and "pay.verifyBiometricInfo" in the finance handler
        // table are different keys of different interfaces.
        HashMap<String, String> neoBridgeCustomizers = new HashMap<String, String>(11);
        neoBridgeCustomizers.put("pay_getBiometricsInfo", "com.meituan.android.pay.bridge.GetBiometricParamsBridge");
        neoBridgeCustomizers.put("pay_hybridMtpCashierTransferProcess", "com.meituan.android.pay.bridge.HybridMeituanPayBridge");
        neoBridgeCustomizers.put("pay_notifyHybridProcessResult", "com.meituan.android.hybridcashier.bridge.result.NotifyHybridProcessResultHandler");
        neoBridgeCustomizers.put("pay_syncCashierSessionInfo", "com.meituan.android.hybridcashier.bridge.SyncCashierSessionInfoHandler");
        neoBridgeCustomizers.put("pay_verifyBiometricInfo", "com.meituan.android.pay.bridge.VerifyBiometricInfoBridge");
        neoBridgeCustomizers.put("signPay_closePage", "com.meituan.android.pay.bridge.SignPayClosePageBridge");
        neoBridgeCustomizers.put("signPay_modal", "com.meituan.android.pay.bridge.SignPayModalBridge");
        neoBridgeCustomizers.put("signPay_signPayResult", "com.meituan.android.pay.bridge.SignPayResultBridge");
        ServiceLoader.services.put("com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeInterface", neoBridgeCustomizers);
        // The strings "doc_prefetch", "loading", "nsf" and "ui" also appear as keys in the plugin
        // config, helper and plugin tables below. Each table resolves its own keys, so renaming a
        // key in one table leaves the entries in the others unchanged.
        HashMap<String, String> neoBridges = new HashMap<String, String>(17);
        neoBridges.put("decrypt", "com.meituan.android.neohybrid.app.base.bridge.command.DecryptBridgeCommand");
        neoBridges.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.bridge.DocPrefetchBridge");
        neoBridges.put("encrypt", "com.meituan.android.neohybrid.app.base.bridge.command.EncryptBridgeCommand");
        neoBridges.put("loading", "com.meituan.android.neohybrid.app.base.bridge.command.LoadingBridgeCommand");
        neoBridges.put("lx", "com.meituan.android.neohybrid.app.base.bridge.command.LxBridgeCommand");
        neoBridges.put("network", "com.meituan.android.neohybrid.app.base.bridge.command.NetworkBridgeCommand");
        neoBridges.put("nsf", "com.meituan.android.neohybrid.app.base.bridge.command.NSFBridgeCommand");
        neoBridges.put("openHiddenWebView", "com.meituan.android.neohybrid.app.base.bridge.command.OpenHiddenWebViewBridgeCommand");
        neoBridges.put("openPage", "com.meituan.android.neohybrid.app.base.bridge.command.OpenPageBridgeCommand");
        neoBridges.put("raptor", "com.meituan.android.neohybrid.app.base.bridge.command.RaptorBridgeCommand");
        neoBridges.put("toast", "com.meituan.android.neohybrid.app.base.bridge.command.ToastBridgeCommand");
        neoBridges.put("ui", "com.meituan.android.neohybrid.app.base.bridge.command.UIBridgeCommand");
        ServiceLoader.services.put("com.meituan.android.neohybrid.protocol.bridge.NeoBridge", neoBridges);
        // Two of these implementations sit in a different package from the rest, which matters
        // only to the class loader that creates them; lookup uses the key alone.
        HashMap<String, String> pluginConfigs = new HashMap<String, String>(10);
        pluginConfigs.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.config.DocPrefetchConfig");
        pluginConfigs.put("exception", "com.meituan.android.neohybrid.protocol.config.ExceptionConfig");
        pluginConfigs.put("knb", "com.meituan.android.neohybrid.kernel.webview.config.KNBConfig");
        pluginConfigs.put("loading", "com.meituan.android.neohybrid.protocol.config.LoadingConfig");
        pluginConfigs.put("nsf", "com.meituan.android.neohybrid.protocol.config.NSFConfig");
        pluginConfigs.put("recce", "com.meituan.android.neohybrid.protocol.config.RecceConfig");
        pluginConfigs.put("ui", "com.meituan.android.neohybrid.protocol.config.UIConfig");
        ServiceLoader.services.put("com.meituan.android.neohybrid.protocol.config.BasePluginConfig", pluginConfigs);
        HashMap<String, String> docPrefetchHelpers = new HashMap<String, String>(2);
        docPrefetchHelpers.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.helper.DocPrefetchHelperImpl");
        ServiceLoader.services.put("com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelper", docPrefetchHelpers);
        HashMap<String, String> neoHelpers = new HashMap<String, String>(2);
        neoHelpers.put("loading", "com.meituan.android.neohybrid.feature.helper.LoadingHelperImpl");
        ServiceLoader.services.put("com.meituan.android.neohybrid.protocol.helper.NeoHelper", neoHelpers);
        HashMap<String, String> webCompats = new HashMap<String, String>(3);
        webCompats.put("recce", "com.meituan.android.neohybrid.kernel.recce.RecceWebCompatImpl");
        webCompats.put("webview", "com.meituan.android.neohybrid.kernel.webview.KNBWebCompatImpl");
        ServiceLoader.services.put("com.meituan.android.neohybrid.protocol.kernel.WebCompat", webCompats);
        // Same key vocabulary as the bridge and config tables above plus "statistic", which only
        // this table defines, so a lookup for "statistic" on those interfaces finds nothing.
        HashMap<String, String> neoPlugins = new HashMap<String, String>(11);
        neoPlugins.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.plugin.DocPrefetchPlugin");
        neoPlugins.put("exception", "com.meituan.android.neohybrid.app.base.plugin.ExceptionPlugin");
        neoPlugins.put("knb", "com.meituan.android.neohybrid.kernel.webview.plugin.KNBPlugin");
        neoPlugins.put("loading", "com.meituan.android.neohybrid.app.base.plugin.command.LoadingPlugin");
        neoPlugins.put("nsf", "com.meituan.android.neohybrid.app.base.plugin.command.NSFPlugin");
        neoPlugins.put("recce", "com.meituan.android.neohybrid.kernel.recce.ReccePlugin");
        neoPlugins.put("statistic", "com.meituan.android.neohybrid.app.base.plugin.command.StatisticPlugin");
        neoPlugins.put("ui", "com.meituan.android.neohybrid.app.base.plugin.command.UIPlugin");
        ServiceLoader.services.put("com.meituan.android.neohybrid.protocol.plugin.NeoPlugin", neoPlugins);
        // Two dialog implementations under one interface; which one a caller gets depends only on
        // the key it passes.
        HashMap<String, String> loadingDialogs = new HashMap<String, String>(3);
        loadingDialogs.put("loading_default", "com.meituan.android.neohybrid.app.base.view.DefaultLoadingImpl");
        loadingDialogs.put("modal", "com.meituan.android.neohybrid.feature.view.LoadingModalDialog");
        ServiceLoader.services.put("com.meituan.android.neohybrid.protocol.view.LoadingDialog", loadingDialogs);
        HashMap<String, String> payConfigs = new HashMap<String, String>(3);
        payConfigs.put("pay_container_config", "com.meituan.android.pay.common.component.container.remote.PayContainerRemoteConfigImpl");
        payConfigs.put("pay_hybrid_business_invocation_config", "com.meituan.android.paycommon.lib.hybrid.remote.HybridBusinessInvocationRemoteConfigImpl");
        ServiceLoader.services.put("com.meituan.android.pay.base.config.Config", payConfigs);
        // Every key starts with "pay.", but these handlers are filed under a different interface
        // from the general JavaScript handler table above, so a lookup on that table never returns
        // them.
        HashMap<String, String> financeJsHandlers = new HashMap<String, String>(46);
        financeJsHandlers.put("pay.bannerShow", "com.meituan.android.hybridcashier.bridge.CreditBannerShowJSHandler");
        financeJsHandlers.put("pay.callMeituanPay", "com.meituan.android.pay.jshandler.OpenPayActivityJsHandler");
        financeJsHandlers.put("pay.callThirdPay", "com.meituan.android.cashier.bridge.CallThirdPayJsHandler");
        financeJsHandlers.put("pay.cashierAvailable", "com.meituan.android.cashier.common.CashierAvailableJsHandler");
        financeJsHandlers.put("pay.cashierRepeatCount", "com.meituan.android.cashier.bridge.CashierRepeatCountJSHandler");
        financeJsHandlers.put("pay.cashierSnapShot", "com.meituan.android.paycommon.lib.webview.jshandler.CashierScreenSnapShotJsHandler");
        financeJsHandlers.put("pay.enterCertificateProcess", "com.meituan.android.pay.jshandler.CFCAJSHandler");
        financeJsHandlers.put("pay.getMeituanPayParams", "com.meituan.android.pay.jshandler.GetMeituanPayParamsJSHandler");
        financeJsHandlers.put("pay.getPayCommonParam", "com.meituan.android.pay.jshandler.GetPayCommonParamJSHandler");
        financeJsHandlers.put("pay.getUpsePayType", "com.meituan.android.cashier.bridge.GetUpsePayTypeJsHandler");
        financeJsHandlers.put("pay.hybridBusinessInvocation", "com.meituan.android.pay.common.bridge.HybridBusinessInvocationJSHandler");
        financeJsHandlers.put("pay.hybridMeituanPay", "com.meituan.android.pay.jshandler.HybridSignPayJSHandler");
        financeJsHandlers.put("pay.hybridMtpCashierTransferProcess", "com.meituan.android.pay.jshandler.HybridMeituanPayJSHandler");
        financeJsHandlers.put("pay.hybridObtainInitParams", "com.meituan.android.pay.common.bridge.HybridObtainInitParamsJSHandler");
        financeJsHandlers.put("pay.hybridRenderSuccess", "com.meituan.android.pay.common.bridge.HybridRenderSuccessJSHandler");
        financeJsHandlers.put("pay.hybridResultCallback", "com.meituan.android.pay.common.bridge.HybridResultCallbackJSHandler");
        financeJsHandlers.put("pay.identifyIdCard", "com.meituan.android.identifycardrecognizer.jshandler.IdCardOcrJSHandler");
        financeJsHandlers.put("pay.identifyIdCardProcess", "com.meituan.android.identifycardrecognizer.jshandler.IdCardOcrProcessJSHandler");
        financeJsHandlers.put("pay.nfcIdentify", "com.meituan.android.identifycardrecognizer.jshandler.NFCIdentifyJSHandler");
        financeJsHandlers.put("pay.notifyBusinessLoadResult", "com.meituan.android.pay.common.bridge.NotifyBusinessLoadResultJSHandler");
        financeJsHandlers.put("pay.openAlipayNoPassword", "com.meituan.android.paymentchannel.bridge.OpenAlipayNoPassword");
        financeJsHandlers.put("pay.openHalfPage", "com.meituan.android.paycommon.lib.webview.jshandler.OpenHalfPageJsHandler");
        financeJsHandlers.put("pay.openOneClickPay", "com.meituan.android.cashier.oneclick.jshandler.OpenOneClickPayJsHandler");
        financeJsHandlers.put("pay.openScanBankCardCamera", "com.meituan.android.ocr.OpenCameraJsHandler");
        financeJsHandlers.put("pay.openWeixinNoPassword", "com.meituan.android.paymentchannel.bridge.OpenWechatNoPswJsHandler");
        financeJsHandlers.put("pay.openWeixinScorePay", "com.meituan.android.paymentchannel.bridge.OpenWeixinScorePay");
        financeJsHandlers.put("pay.screenshotControl", "com.meituan.android.paycommon.lib.webview.jshandler.ScreenshotControlJsHandler");
        financeJsHandlers.put("pay.selectBank", "com.meituan.android.cashier.bridge.icashier.ICashierJSHandler");
        financeJsHandlers.put("pay.setMeituanPayResult", "com.meituan.android.pay.jshandler.SetMeituanPayResultJSHandler");
        financeJsHandlers.put("pay.showCouponDialog", "com.meituan.android.pay.jshandler.CouponDialogJsHandler");
        financeJsHandlers.put("pay.startCertificate", "com.meituan.android.identifycardrecognizer.jshandler.StartCertificateJSHandler");
        financeJsHandlers.put("pay.syncCashierSessionInfo", "com.meituan.android.hybridcashier.bridge.SyncCashierSessionInfoJSHandler");
        financeJsHandlers.put("pay.transferPopUpParams", "com.meituan.android.paycommon.lib.webview.jshandler.HybridCouponDialogJsHandler");
        financeJsHandlers.put("pay.verifyBiometricInfo", "com.meituan.android.pay.jshandler.BiologicalValidationJSHandler");
        ServiceLoader.services.put("com.meituan.android.paybase.moduleinterface.FinanceJsHandler", financeJsHandlers);
        // The payment module interfaces from here on each get their own one-entry table, so each
        // needs its own lookup.
        HashMap<String, String> webViewFragments = new HashMap<String, String>(2);
        webViewFragments.put("cashier.webview.fragment", "com.meituan.android.paymentchannel.webpay.CashierWebViewWithTitansFragment");
        ServiceLoader.services.put("com.meituan.android.paybase.moduleinterface.KNBWebViewFragment", webViewFragments);
        HashMap<String, String> upPayResultListeners = new HashMap<String, String>(2);
        upPayResultListeners.put("uppayMgeUtils", "com.meituan.android.finthirdpayadapter.utils.UPPayResultMgeUtils");
        ServiceLoader.services.put("com.meituan.android.paybase.moduleinterface.payment.OnGotUPPayResult", upPayResultListeners);
        HashMap<String, String> payActionListeners = new HashMap<String, String>(2);
        payActionListeners.put("ThirdPayResultUtils", "com.meituan.android.paymentchannel.utils.ThirdPayResultUtils");
        ServiceLoader.services.put("com.meituan.android.paybase.moduleinterface.payment.PayActionListener", payActionListeners);
        HashMap<String, String> payers = new HashMap<String, String>(3);
        payers.put("unionflashpay", "com.meituan.android.finthirdpayadapter.payer.UPFlashPayer");
        payers.put("upsepay", "com.meituan.android.finthirdpayadapter.payer.UPSEPayer");
        ServiceLoader.services.put("com.meituan.android.paybase.moduleinterface.payment.Payer", payers);
        HashMap<String, String> upPayApis = new HashMap<String, String>(2);
        upPayApis.put("UPPayHandle", "com.meituan.android.finthirdpayadapter.payer.UPPayHandle");
        ServiceLoader.services.put("com.meituan.android.paybase.moduleinterface.payment.UPPayAPI", upPayApis);
        HashMap<String, String> passwordInsertListeners = new HashMap<String, String>(2);
        passwordInsertListeners.put("onPasswordInsert", "com.meituan.android.pay.activity.ConfirmPasswordCallbackImpl");
        ServiceLoader.services.put("com.meituan.android.paybase.password.verifypassword.OnPasswordInsertListener", passwordInsertListeners);
        // An empty-key getServiceInstances call creates one instance per entry in HashMap
        // iteration order, not in the order of these puts, so any start-up order between these
        // initializers has to be imposed by the caller.
        HashMap<String, String> initSdks = new HashMap<String, String>(11);
        initSdks.put("Payment_service_init", "com.meituan.android.cashier.preorder.PaymentServiceInit");
        initSdks.put("cashier", "com.meituan.android.cashier.common.CashierInit");
        initSdks.put("hybridPrePosedMTCashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierInit");
        initSdks.put("hybrid_cashier", "com.meituan.android.hybridcashier.HybridCashierAPI");
        initSdks.put("hybridcashier", "com.meituan.android.cashier.hybridwrapper.HybridCashierInit");
        initSdks.put("meituan_pay", "com.meituan.android.pay.init.MeituanPayInit");
        initSdks.put("one_click", "com.meituan.android.cashier.oneclick.hybrid.OneClickInit");
        initSdks.put("standardCashier", "com.meituan.android.cashier.StandardCashierInit");
        ServiceLoader.services.put("com.meituan.android.paycommon.lib.IInitSDK", initSdks);
        // Keys share the "router_adapter_type_" prefix; as elsewhere, no prefix matching exists,
        // so a lookup must give the full string.
        HashMap<String, String> payRouterAdapters = new HashMap<String, String>(6);
        payRouterAdapters.put("router_adapter_type_hybrid_sign_pay_knb", "com.meituan.android.pay.signpay.KNBSignPayRouterAdapter");
        payRouterAdapters.put("router_adapter_type_hybrid_sign_pay_neo", "com.meituan.android.pay.signpay.NeoSignPayRouterAdapter");
        payRouterAdapters.put("router_adapter_type_native_sign_pay", "com.meituan.android.pay.signpay.NativeSignPayRouterAdapter");
        payRouterAdapters.put("router_adapter_type_pay_result", "com.meituan.android.paycommon.lib.resultpage.PayResultRouterAdapter");
        ServiceLoader.services.put("com.meituan.android.payrouter.adapter.PayRouterAdapterInterface", payRouterAdapters);
        // Three decision modules under one interface, addressed by full keys that end in
        // "_decision_type".
        HashMap<String, String> routerDecisions = new HashMap<String, String>(5);
        routerDecisions.put("router_common_decision_type", "com.meituan.android.payrouter.decision.common.CommonDecisionModule");
        routerDecisions.put("router_default_decision_type", "com.meituan.android.payrouter.decision.DefaultDecisionModule");
        routerDecisions.put("router_result_decision_type", "com.meituan.android.paycommon.lib.resultpage.ResultDecisionModule");
        ServiceLoader.services.put("com.meituan.android.payrouter.decision.RouterDecisionInterface", routerDecisions);
        HashMap<String, String> decideDataModules = new HashMap<String, String>(2);
        decideDataModules.put("router_decision_data_sign_pay", "com.meituan.android.pay.signpay.SignPayRouterDecisionDataModule");
        ServiceLoader.services.put("com.meituan.android.payrouter.decision.common.CommonDecideDataInterface", decideDataModules);
        HashMap<String, String> decisionTemplates = new HashMap<String, String>(2);
        decisionTemplates.put("finance_cashier", "com.meituan.android.cashier.newrouter.remake.CashierDecision");
        ServiceLoader.services.put("com.meituan.android.payrouter.remake.modules.decision.DecisionTemplate", decisionTemplates);
        // Mirrors most of the cashier table's keys under the router adapter interface and adds
        // "common_hybrid_cashier" and "pay_container_cashier", which the cashier table lacks, so a
        // key can resolve here and still return an empty map there.
        HashMap<String, String> routerAdapters = new HashMap<String, String>(13);
        routerAdapters.put("common_hybrid_cashier", "com.meituan.android.cashier.newrouter.CommonHybridRouterAdapter");
        routerAdapters.put("hybrid_preposed_mtcashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierRouterAdapter");
        routerAdapters.put("hybrid_standard_cashier", "com.meituan.android.cashier.hybridwrapper.HybridStandardCashierRouterAdapter");
        routerAdapters.put("meituanpay_component", "com.meituan.android.cashier.mtpay.MTPayComponentRouterAdapter");
        routerAdapters.put("native_standard_cashier", "com.meituan.android.cashier.newrouter.NativeStandardCashierRouterAdapter");
        routerAdapters.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashierRouterAdapter");
        routerAdapters.put("pay_container_cashier", "com.meituan.android.cashier.newrouter.PayContainerCashierRouterAdapter");
        routerAdapters.put("pay_defer_sign", "com.meituan.android.cashier.newrouter.PayDeferSignHybridRouterCashier");
        routerAdapters.put("web_cashier", "com.meituan.android.cashier.web.WebCashierRouterAdapter");
        ServiceLoader.services.put("com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter", routerAdapters);
        // Key case matters here too: "StatisticsPlugin" and "RecceStatisticsPlugin" are separate
        // keys mapped to separate classes.
        HashMap<String, String> reccePlugins = new HashMap<String, String>(9);
        reccePlugins.put("PayPlugin", "com.meituan.android.recce.pay.ReccePayPlugin");
        reccePlugins.put("RecceBridgePlugin", "com.meituan.android.recce.common.bridge.RecceBridgePlugin");
        reccePlugins.put("RecceOfflinePlugin", "com.meituan.android.recce.offline.RecceOfflinePlugin");
        reccePlugins.put("RecceSoPlugin", "com.meituan.android.recce.so.RecceSoPlugin");
        reccePlugins.put("RecceStatisticsPlugin", "com.meituan.android.recce.statistics.RecceStatisticsPlugin");
        reccePlugins.put("StatisticsPlugin", "com.meituan.android.recce.reporter.StatisticsPlugin");
        ServiceLoader.services.put("com.meituan.android.recce.ReccePlugin", reccePlugins);
        // Two services filed under one interface; their keys are the simple class names of the
        // implementations, which is a convention of these puts, not something lookups rely on.
        HashMap<String, String> busServices = new HashMap<String, String>(3);
        busServices.put("PaymentService", "com.meituan.android.cashier.preorder.PaymentService");
        busServices.put("SampleService", "com.meituan.android.sakbus.sample.SampleService");
        ServiceLoader.services.put("com.meituan.android.sakbus.service.BusService", busServices);
        // Every implementation class in this table is also listed in voidClasses by loadMetaInfo.
        HashMap<String, String> markResources = new HashMap<String, String>(7);
        markResources.put("mark.ffp2.resource.shell-common", "com.meituan.mark.ability.ffp2_shell_common.FFP2ShellCommon");
        markResources.put("mark.horn.resource.monitor", "com.meituan.mark.ability.horn_monitor.HornMonitorResource");
        markResources.put("mark.horn.resource.sharkpush", "com.meituan.mark.ability.horn_sharkpush.HornSharkPushResource");
        markResources.put("mark.horn.resource.uuid", "com.meituan.mark.ability.horn_uuid.HornUUIDResource");
        markResources.put("mark.push.resource.push-logan", "com.meituan.mark.ability.push_logan.PushLoganResource");
        ServiceLoader.services.put("com.meituan.mark.baseline.MarkResource", markResources);
        // The key "net" is filed both here and under the next interface, mapped to different
        // classes; the interface chosen for the lookup decides which one comes back.
        HashMap<String, String> netReportProviders = new HashMap<String, String>(2);
        netReportProviders.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");
        ServiceLoader.services.put("com.meituan.metrics.AbsNetReportProvider", netReportProviders);
        HashMap<String, String> ffpProviders = new HashMap<String, String>(2);
        ffpProviders.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");
        ServiceLoader.services.put("com.meituan.metrics.FFPProvider", ffpProviders);
        // Metrics tables from here on hold one entry each, so an empty-key lookup returns a single
        // implementation.
        HashMap<String, String> metricsChangeReleases = new HashMap<String, String>(2);
        metricsChangeReleases.put("metrics_change_release", "com.meituan.MetricsChangeReleaseImpl");
        ServiceLoader.services.put("com.meituan.metrics.MetricsChangeRelease", metricsChangeReleases);
        HashMap<String, String> metricsFfpProviders = new HashMap<String, String>(2);
        metricsFfpProviders.put("ffp", "com.meituan.android.common.weaver.impl.rfc.MetricsFFPImpl");
        ServiceLoader.services.put("com.meituan.metrics.MetricsFFPProvider", metricsFfpProviders);
        HashMap<String, String> resourceWatermarks = new HashMap<String, String>(2);
        resourceWatermarks.put("resource_watermark", "com.meituan.metrics.common.ResourceWatermarkImpl");
        ServiceLoader.services.put("com.meituan.metrics.ResourceWatermark", resourceWatermarks);
        // The largest table. Keys follow no single naming scheme and are matched exactly:
        // "network", "network.ip" and "network.status" are three separate keys, so a lookup for
        // "network" returns only the network type entry and none of the other two.
        HashMap<String, String> msiApis = new HashMap<String, String>(183);
        msiApis.put("AppAuthorizeSettingMsi", "com.meituan.msi.api.systeminfo.AppAuthorizeSetting");
        msiApis.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
        msiApis.put("ContainerIntermediary", "com.meituan.msi.container.nested.api.NestedContainerApi");
        msiApis.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
        msiApis.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
        msiApis.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
        msiApis.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
        msiApis.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
        msiApis.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
        msiApis.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
        msiApis.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
        msiApis.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
        msiApis.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
        msiApis.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
        msiApis.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
        msiApis.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
        msiApis.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
        msiApis.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
        msiApis.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
        msiApis.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
        msiApis.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
        msiApis.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
        msiApis.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
        msiApis.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
        msiApis.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
        msiApis.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
        msiApis.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
        msiApis.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
        msiApis.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
        msiApis.put("IShare", "com.meituan.msi.addapter.share.IShare");
        msiApis.put("MSIWebRenderRecommendView", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.WebRenderRecommendView");
        msiApis.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
        msiApis.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
        msiApis.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
        msiApis.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
        msiApis.put("Record", "com.meituan.msi.api.record.RecordApi");
        msiApis.put("abTest", "com.meituan.msi.api.abtest.IABTest");
        msiApis.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
        msiApis.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
        msiApis.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
        msiApis.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
        msiApis.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
        msiApis.put("address", "com.meituan.msi.api.address.ChooseAddress");
        msiApis.put("aggPike_msi", "com.meituan.msi.pike.aggPike.AggPikeApi");
        msiApis.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
        msiApis.put("audio", "com.meituan.msi.api.audio.AudioApi");
        msiApis.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
        msiApis.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
        msiApis.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
        msiApis.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
        msiApis.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
        msiApis.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
        msiApis.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
        msiApis.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
        msiApis.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
        msiApis.put("compass", "com.meituan.msi.api.compass.CompassApi");
        msiApis.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
        msiApis.put("component_effect_video_bridge", "com.meituan.msi.effectvideo.EffectVideoApi");
        msiApis.put("component_recommend_bridge", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.RecommendViewApi");
        msiApis.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
        msiApis.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
        msiApis.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
        msiApis.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
        msiApis.put("globalPike_msi", "com.meituan.msi.pike.globalPike.GlobalPikeApi");
        msiApis.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
        msiApis.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
        msiApis.put("hornApi", "com.meituan.msi.api.horn.HornApi");
        msiApis.put("image", "com.meituan.msi.api.image.ImageApi");
        msiApis.put("invoicetitle", "com.meituan.msi.addapter.invoicetitle.IchooseInvoiceTitle");
        msiApis.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
        msiApis.put("jumptolink", "com.meituan.msi.api.router.JumpToLink");
        msiApis.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
        msiApis.put("location", "com.meituan.msi.api.location.LocationApi");
        msiApis.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
        msiApis.put("lx", "com.meituan.lx.MsiLx");
        msiApis.put("machpro_api_common", "com.sankuai.waimai.machpro.msi.MachProCommonMsiBridge");
        msiApis.put("mapComponent", "com.meituan.msi.lib.map.api.BaseMapApi");
        msiApis.put("mapi_base_biz_adaptor", "com.dianping.mapi.msi.MsiMapiSendRequest");
        msiApis.put("media", "com.meituan.msi.api.video.MediaAPI");
        msiApis.put("modal", "com.meituan.msi.api.dialog.ModalApi");
        msiApis.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
        msiApis.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
        msiApis.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
        msiApis.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
        msiApis.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
        msiApis.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
        msiApis.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
        msiApis.put("msi_component_effectVideo", "com.meituan.msi.effectvideo.WebRenderEffectVideo");
        msiApis.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
        msiApis.put("msi_component_nested_page_view_api", "com.meituan.msi.container.nested.component.api.MSIPageViewComponentApi");
        msiApis.put("msi_component_pageview_shell", "com.meituan.msi.container.nested.component.MSIPageViewApi");
        msiApis.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
        msiApis.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
        msiApis.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
        msiApis.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
        msiApis.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
        msiApis.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
        msiApis.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
        msiApis.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
        msiApis.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
        msiApis.put("msi_step", "com.meituan.android.msi.step.StepApi");
        msiApis.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
        msiApis.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
        msiApis.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
        msiApis.put("mtfingerprint", "com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint");
        msiApis.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
        msiApis.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
        msiApis.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
        msiApis.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
        msiApis.put("pay_wechat_pay_score", "com.meituan.android.paymentchannel.bridge.MSIOpenWechatPayScore");
        msiApis.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
        msiApis.put("pike_msi", "com.meituan.msi.pike.pike.PikeApi");
        msiApis.put("pipApi", "com.meituan.msi.api.pip.PipApi");
        msiApis.put("report", "com.meituan.msi.api.report.ReportApi");
        msiApis.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
        msiApis.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
        msiApis.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
        msiApis.put("setting", "com.meituan.msi.api.setting.SettingApi");
        msiApis.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
        msiApis.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
        msiApis.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
        msiApis.put("sound", "com.meituan.msi.api.audio.SoundApi");
        msiApis.put("sse_new", "com.sankuai.meituan.kernel.net.msi.SseApi");
        msiApis.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
        msiApis.put("storage", "com.meituan.msi.api.storage.StorageApi");
        msiApis.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
        msiApis.put("time", "com.meituan.msi.api.time.TimeApi");
        msiApis.put("toast", "com.meituan.msi.api.toast.ToastApi");
        msiApis.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
        msiApis.put("user", "com.meituan.msi.adapter.mtlogin.IMtLogin");
        msiApis.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
        msiApis.put("video", "com.meituan.msi.api.video.VideoApi");
        msiApis.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
        msiApis.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
        msiApis.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
        msiApis.put("wxauthinfo", "com.meituan.msi.adapter.wxauthinfo.IGetWXAuthInfo");
        msiApis.put("yoda", "com.meituan.msi.yoda.YodaAPI");
        ServiceLoader.services.put("com.meituan.msi.api.IMsiApi", msiApis);
        // Single loader-creator entry for the location interface.
        HashMap<String, String> locationLoaderCreators = new HashMap<String, String>(2);
        locationLoaderCreators.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");
        ServiceLoader.services.put("com.meituan.msi.api.location.MsiLocationLoaderCreator", locationLoaderCreators);
        // Component keys are capitalized names such as "MSIMap"; a lookup for "msimap" finds
        // nothing because matching is case sensitive.
        HashMap<String, String> msiComponents = new HashMap<String, String>(10);
        msiComponents.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
        msiComponents.put("MSIInput", "com.meituan.msi.api.component.input.Input");
        msiComponents.put("MSIMap", "com.meituan.msi.lib.map.api.MscNativeMapDelegate");
        msiComponents.put("MSINativeRenderRecommendView", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.NativeRenderRecommendView");
        msiComponents.put("MSINestedPageView", "com.meituan.msi.container.nested.component.MSINestedPageView");
        msiComponents.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
        msiComponents.put("NativeRenderEffectVideo", "com.meituan.msi.effectvideo.NativeRenderEffectVideo");
        ServiceLoader.services.put("com.meituan.msi.component.IMsiComponent", msiComponents);
        // Keys differ even in the case of their first letter ("OnAppStatusChangeEvent" against
        // "onAudioVolumeStatusChangeEvent"), so each must be looked up with exactly the casing
        // used here.
        HashMap<String, String> apiModules = new HashMap<String, String>(6);
        apiModules.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
        apiModules.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
        apiModules.put("onUserLoginStatusChange", "com.meituan.msi.user.OnUserLoginStatusChangeEvent");
        apiModules.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
        ServiceLoader.services.put("com.meituan.msi.module.ApiModule", apiModules);
        // The passport interfaces from here on each map one dotted key to one implementation.
        HashMap<String, String> checkLogoutProviders = new HashMap<String, String>(2);
        checkLogoutProviders.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
        ServiceLoader.services.put("com.meituan.passport.api.CheckLogoutServiceProvider", checkLogoutProviders);
        HashMap<String, String> passportProviders = new HashMap<String, String>(2);
        passportProviders.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
        ServiceLoader.services.put("com.meituan.passport.api.IPassportProvider", passportProviders);
        HashMap<String, String> operatorLoginDialogProviders = new HashMap<String, String>(2);
        operatorLoginDialogProviders.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");
        ServiceLoader.services.put("com.meituan.passport.api.OperatorLoginDialogProvider", operatorLoginDialogProviders);
        HashMap<String, String> reportExChangeLoginProviders = new HashMap<String, String>(2);
        reportExChangeLoginProviders.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");
        ServiceLoader.services.put("com.meituan.passport.api.ReportExChangeLoginProvider", reportExChangeLoginProviders);
        HashMap<String, String> operatorProviders = new HashMap<String, String>(2);
        operatorProviders.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
        ServiceLoader.services.put("com.meituan.passport.interfaces.OperatorProvider", operatorProviders);
        HashMap<String, String> interceptorProviders = new HashMap<String, String>(2);
        interceptorProviders.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");
        ServiceLoader.services.put("com.meituan.passport.standard.IMTInterceptorProvider", interceptorProviders);
        HashMap<String, String> passportOperationProviders = new HashMap<String, String>(2);
        passportOperationProviders.put("passport.operation.provider", "com.meituan.passport.interceptor.standard.PassportOperationProviderImpl");
        ServiceLoader.services.put("com.meituan.passport.standard.interfaces.IPassportOperationProvider", passportOperationProviders);
        // Container prepare and view builder interfaces each have a single entry.
        HashMap<String, String> containerPrepares = new HashMap<String, String>(2);
        containerPrepares.put("ehc_container_prepare", "com.sankuai.eh.component.web.prepare.EHContainerPrepareImpl");
        ServiceLoader.services.put("com.sankuai.eh.component.service.spi.IEHContainerPrepare", containerPrepares);
        HashMap<String, String> viewBuilders = new HashMap<String, String>(2);
        viewBuilders.put("eh_component_web_viewbuilder", "com.sankuai.eh.component.web.widget.ComponentViewBuilder");
        ServiceLoader.services.put("com.sankuai.eh.component.service.spi.IViewBuilder", viewBuilders);
        HashMap<String, String> requestListeners = new HashMap<String, String>(2);
        requestListeners.put("mt_common_net_request_listener_service", "com.sankuai.meituan.kernel.net.controller.impl.RequestListenerImpl");
        ServiceLoader.services.put("com.sankuai.meituan.common.net.request.IRequestListener", requestListeners);
        // Three pre-download implementations under one interface; the "ddd" one is filed under a
        // separate interface just below, so an empty-key lookup on this interface does not include
        // it.
        HashMap<String, String> preDownloads = new HashMap<String, String>(5);
        preDownloads.put("mach", "com.sankuai.waimai.machpro.predownload.MachPreDownload");
        preDownloads.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
        preDownloads.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
        ServiceLoader.services.put("com.sankuai.meituan.ipredownload.IPreDownload", preDownloads);
        HashMap<String, String> dddPreDownloads = new HashMap<String, String>(2);
        dddPreDownloads.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
        ServiceLoader.services.put("com.sankuai.meituan.ipredownload.IPreDownloadDDD", dddPreDownloads);
        HashMap<String, String> brotliServices = new HashMap<String, String>(2);
        brotliServices.put("cronet_brotli_service", "com.meituan.cronet.nativec.BrotliServiceImpl");
        ServiceLoader.services.put("com.sankuai.meituan.kernel.net.IBrotliService", brotliServices);
        HashMap<String, String> netFactories = new HashMap<String, String>(2);
        netFactories.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
        ServiceLoader.services.put("com.sankuai.meituan.kernel.net.INetFactory", netFactories);
        HashMap<String, String> collectUtils = new HashMap<String, String>(2);
        collectUtils.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");
        ServiceLoader.services.put("com.sankuai.meituan.location.core.collect.ICollectUtil", collectUtils);
        HashMap<String, String> colorIntervalListeners = new HashMap<String, String>(2);
        colorIntervalListeners.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");
        // The '$' marks a nested type's binary name, which is what Class.getName returns for a
        // nested interface, so a lookup by class object finds this table; a name written with a
        // dot instead would never match.
        ServiceLoader.services.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener", colorIntervalListeners);
        HashMap<String, String> colorIntervalManagers = new HashMap<String, String>(2);
        colorIntervalManagers.put("kernel", "com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl");
        ServiceLoader.services.put("com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalManager", colorIntervalManagers);
        HashMap<String, String> skyeyeMonitors = new HashMap<String, String>(2);
        skyeyeMonitors.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
        ServiceLoader.services.put("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", skyeyeMonitors);
        HashMap<String, String> bridgeDelegates = new HashMap<String, String>(2);
        bridgeDelegates.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
        ServiceLoader.services.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", bridgeDelegates);
        // The key is a string of digits and matches only when that exact text is passed; an int
        // has to be converted to the same string by the caller.
        HashMap<String, String> engineFactories = new HashMap<String, String>(2);
        engineFactories.put("1008", "com.sankuai.waimai.irmo.render.engine.factory.IrmoScratchCardRenderEngineFactory");
        ServiceLoader.services.put("com.sankuai.waimai.irmo.render.engine.factory.EngineFactory", engineFactories);
        // Keys are tag names, some hyphenated; eight processors share one interface and are
        // selected by exact tag string.
        HashMap<String, String> tagProcessors = new HashMap<String, String>(11);
        tagProcessors.put("countdown", "com.sankuai.waimai.mach.component.countdown.CountDownTagProcessor");
        tagProcessors.put("indicator", "com.sankuai.waimai.mach.component.indicator.IndicatorTagProcessor");
        tagProcessors.put("infinite-canvas", "com.sankuai.waimai.irmo.canvas.mach.MachCanvasProcessor");
        tagProcessors.put("irmo-effect", "com.sankuai.waimai.irmo.render.IrmoEffectTagProcessor");
        tagProcessors.put("scroller", "com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessor");
        tagProcessors.put("swiper", "com.sankuai.waimai.mach.component.swiper.SwiperTagProcessor");
        tagProcessors.put("wm-effect", "com.sankuai.waimai.irmo.mach.effect.WmEffectTagProcessor");
        tagProcessors.put("wm-vap", "com.sankuai.waimai.irmo.mach.vap.VapTagProcessor");
        ServiceLoader.services.put("com.sankuai.waimai.mach.ITagProcessor", tagProcessors);
        HashMap<String, String> diskManagers = new HashMap<String, String>(2);
        diskManagers.put("MTMachDiskManage", "com.sankuai.waimai.mach.disk_manager.MTMachDiskManager");
        ServiceLoader.services.put("com.sankuai.waimai.mach.disk_manager.IMTMachDiskManager", diskManagers);
        HashMap<String, String> mpComponents = new HashMap<String, String>(2);
        mpComponents.put("infinite-effect", "com.sankuai.waimai.irmo.render.machpro.InfEffectMPComponent");
        ServiceLoader.services.put("com.sankuai.waimai.machpro.component.MPComponent", mpComponents);
        HashMap<String, String> mpModules = new HashMap<String, String>(2);
        mpModules.put("InfiniteModule", "com.sankuai.waimai.irmo.mach.MPInfiniteModule");
        // Last table filed; once this method returns normally, ensureLoaded goes on to
        // loadMetaInfo.
        ServiceLoader.services.put("com.sankuai.waimai.machpro.module.MPModule", mpModules);
    }

    /**
     * Replaces voidClasses with a new map in the same expression that puts its first entry, then
     * adds the rest; every value is Void.class. Like loadServiceMap it is public and does not
     * check or set the loaded flag, so only ensureLoaded ensures it runs once.
     */
    public static void loadMetaInfo() {
        (ServiceLoader.voidClasses = new HashMap<String, Object>(21)).put("com.meituan.mark.ability.horn_uuid.HornUUIDResource", Void.class);
        // Each class name added here also appears as an implementation in a table filed by
        // loadServiceMap.
        ServiceLoader.voidClasses.put("com.meituan.mark.ability.horn_sharkpush.HornSharkPushResource", Void.class);
        ServiceLoader.voidClasses.put("com.sankuai.waimai.mach.disk_manager.MTMachDiskManager", Void.class);
        ServiceLoader.voidClasses.put("com.meituan.ai.speech.opus.processor.OpusAudioEncoderFactory", Void.class);
        ServiceLoader.voidClasses.put("com.meituan.metrics.traffic.report.NetReportProviderImpl", Void.class);
        ServiceLoader.voidClasses.put("com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl", Void.class);
        ServiceLoader.voidClasses.put("com.meituan.ai.speech.sdk.net.NetChannelContext", Void.class);
        ServiceLoader.voidClasses.put("com.sankuai.eh.component.web.prepare.EHContainerPrepareImpl", Void.class);
        ServiceLoader.voidClasses.put("com.meituan.mark.ability.push_logan.PushLoganResource", Void.class);
        ServiceLoader.voidClasses.put("com.meituan.metrics.traffic.report.ColorIntervalListenerImpl", Void.class);
        ServiceLoader.voidClasses.put("com.sankuai.meituan.kernel.net.impl.INetFactoryImpl", Void.class);
        ServiceLoader.voidClasses.put("com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl", Void.class);
        ServiceLoader.voidClasses.put("com.meituan.mark.ability.ffp2_shell_common.FFP2ShellCommon", Void.class);
        ServiceLoader.voidClasses.put("com.meituan.mark.ability.horn_monitor.HornMonitorResource", Void.class);
        // Adding a name here does not register a service: getServices reads only the services map,
        // so a class must also be filed in a table in loadServiceMap to be found by a lookup.
        ServiceLoader.voidClasses.put("com.meituan.metrics.traffic.report.FFPProviderNetImpl", Void.class);
    }

    /**
     * Runnable that loadAsync queues on the single worker thread. It carries the context only; its
     * listener field is always null, and init keeps the listener already stored when given null,
     * so an async load reports failures only to a listener stored earlier through init.
     */
    static final class InitTask implements Runnable {
        /**
         * Held until the task runs; setAppContext then takes the application context from it, so
         * the context passed to loadAsync is stored only when the task runs.
         */
        public final Context context;
        public final ServiceLoader.OnErrorListener errorListener;

        public InitTask(Context context) {
            this.context = context;
            this.errorListener = null;
        }

        @Override
        public final void run() {
            // Runs on the worker thread; if a lookup on another thread has already loaded the
            // registry, this only stores the context.
            ServiceLoader.init(this.context, this.errorListener);
        }
    }

    static final class LoadServicesTask implements Runnable {
        @Override
        public final void run() {
            ServiceLoader.getServiceInstances(null, null, (Object[])null);
            throw null;
        }

        static class LoadCheckTask implements Runnable {
            public LoadServicesTask loadTask;

            @Override
            public final void run() {
                Objects.requireNonNull(this.loadTask);
                throw null;
            }
        }
    }
}
