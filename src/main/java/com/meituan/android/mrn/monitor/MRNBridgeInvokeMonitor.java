/*
 * Watches traffic across the React Native bridge and turns it into sampled dashboard logs: native
 * module method calls, device events emitted to JS, view creation, MSI and KNB calls, and name
 * lists sent from JS, plus container-extension reports. setBridgeListeners installs the static
 * listeners into BridgeInvokeManager, and nothing arrives from the bridge before that call. Each
 * event is filtered by isReportableModule or isReportableEvent, tied to its MRNInstance, packed by
 * buildReportData and passed through reportPostOrSync to reportData. reportData applies config
 * gates, a once-per-bundle dedup and random sampling before calling Babel.report. The shared state
 * is the static Random, the bundleReportedKeys map and two listener lists that outside code may
 * fill.
 */
package com.meituan.android.mrn.monitor;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactModuleContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.log.BridgeInvokeManager;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNBridgeHornConfig;
import com.meituan.android.mrn.config.horn.MRNReportHornConfig;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.android.mrn.utils.config.ConfigManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every member is static, so the class is used only through its static methods and listener
 * fields.
 */
public class MRNBridgeInvokeMonitor {
   /**
    * Shared by both sampling draws in reportData, which may run on the caller's thread or on the
    * monitor thread.
    */
   public static final Random random = new Random();
   // bundle name -> keys already reported once for that bundle
   public static ConcurrentHashMap bundleReportedKeys = new ConcurrentHashMap();
   /**
    * Matched exactly and case-sensitively by isReportableModule, before the configurable
    * moduleFilterList is consulted.
    */
   public static final String[] ignoredModuleNames = new String[]{"MRNReportModule", "UIManager", "MSIModule", "MRNNativeCall", "MRNRaptorMetricsModule", "Timing", "NativeAnimatedModule", "MRNNativeToJSConfig"};
   /**
    * reportCreateView skips these view names, so creating them produces no report.
    */
   public static final String[] nativeViewNames = new String[]{"RCTView", "RCTText", "RCTRawText"};
   public static final String[] ignoredEventNames = new String[]{"msi.event"};
   public static final String[] ignoredApiNames = new String[]{"reportMSIMetrics"};
   /**
    * Extra UI listeners that uiManagerListener fans out to. Copy-on-write lets listeners be added
    * or removed while a callback is iterating.
    */
   public static CopyOnWriteArrayList uiManagerListeners = new CopyOnWriteArrayList();
   /**
    * Notified for every ReactContextBaseJavaModule invocation, even when the module is filtered
    * out of reporting.
    */
   public static CopyOnWriteArrayList bridgeApiListeners = new CopyOnWriteArrayList();
   /**
    * Only takes effect once setBridgeListeners assigns it, and only if the bridge report switch is
    * on at that moment.
    */
   public static BridgeInvokeManager.BridgeInvokeListener bridgeInvokeListener = new BridgeInvokeManager.BridgeInvokeListener() {
      @Override
      public final void onInvoke(BaseJavaModule module, String methodName, Object[] args) {
         // Other BaseJavaModule types have no module context to resolve, so they are neither
         // reported nor forwarded.
         if (module instanceof ReactContextBaseJavaModule) {
            String moduleName = module.getName();

            // Throwables from reporting or from any listener are swallowed here, so they are not
            // thrown back into the module invocation.
            try {
               ReactApplicationContext context = ReactModuleContext.of((ReactContextBaseJavaModule) module);
               if (MRNBridgeInvokeMonitor.isReportableModule(moduleName)) {
                  MRNBridgeInvokeMonitor.reportApiCall("api", moduleName, methodName, context);
               }

               // Listeners run after the report step, and one that throws stops the listeners
               // after it.
               CopyOnWriteArrayList listeners = MRNBridgeInvokeMonitor.bridgeApiListeners;
               if (listeners != null) {
                  for (MRNBridgeInvokeMonitor.BridgeApiListener listener : (CopyOnWriteArrayList<MRNBridgeInvokeMonitor.BridgeApiListener>)listeners) {
                     listener.onApiCall(context, moduleName, methodName);
                  }
               }
            } catch (Throwable e) {
            }

         }
      }
   };
   /**
    * Reacts only to RCTDeviceEventEmitter.emit with exactly two arguments, where the first is the
    * event name.
    */
   public static BridgeInvokeManager.OnCallFunctionListener callFunctionListener = new BridgeInvokeManager.OnCallFunctionListener() {
      @Override
      public final void onCallFunction(CatalystInstance catalystInstance, String module, String method, Object[] args) {
         if (TextUtils.equals("RCTDeviceEventEmitter", module) && TextUtils.equals("emit", method) && args != null && args.length == 2) {
            if (args[0] instanceof String) {
               try {
                  if (isReportableEvent((String)args[0])) {
                     String eventName = (String)args[0];
                     // The report switch is read on every call, not only when the listener is
                     // installed.
                     if (MRNBridgeHornConfig.instance.isReportEnabled()) {
                        // Events carry no scope, and the instance is found by matching the
                        // CatalystInstance; when no instance matches, reportWithInstance drops the
                        // report.
                        reportWithInstance("event", module, eventName, "", findMRNInstance(catalystInstance));
                     }
                  }
               } catch (Exception e) {
               }
            }
         }
      }
   };
   /**
    * Creation is both reported and forwarded, while updates are only forwarded to
    * uiManagerListeners.
    */
   public static BridgeInvokeManager.UIManagerListener uiManagerListener = new BridgeInvokeManager.UIManagerListener() {
      @Override
      public final void onCreateView(ReactApplicationContext context, String viewName, int tag) {
         // Reporting runs before forwarding, so a listener sees the view after the report attempt.
         MRNBridgeInvokeMonitor.reportCreateView(context, viewName);
         CopyOnWriteArrayList listeners = MRNBridgeInvokeMonitor.uiManagerListeners;
         if (listeners != null) {
            for (BridgeInvokeManager.UIManagerListener listener : (CopyOnWriteArrayList<BridgeInvokeManager.UIManagerListener>)listeners) {
               listener.onCreateView(context, viewName, tag);
            }
         }

      }

      @Override
      public final void onUpdateView(ReactApplicationContext context, String viewName, int tag) {
         CopyOnWriteArrayList listeners = MRNBridgeInvokeMonitor.uiManagerListeners;
         if (listeners != null) {
            for (BridgeInvokeManager.UIManagerListener listener : (CopyOnWriteArrayList<BridgeInvokeManager.UIManagerListener>)listeners) {
               listener.onUpdateView(context, viewName, tag);
            }
         }

      }
   };

   /**
    * Null or empty names are rejected, as is any exact match in ignoredEventNames; every other
    * name counts as reportable.
    */
   public static boolean isReportableEvent(String eventName) {
      if (!TextUtils.isEmpty(eventName)) {
         String[] ignoredNames = ignoredEventNames;

         for (String ignoredName : ignoredNames) {
            if (TextUtils.equals(ignoredName, eventName)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Copies the instance's identity into a report record. With a bundle, its name and version are
    * used. Without a bundle, instance.bundleName is used and the version is null. With a null
    * instance, bundle name, version and component are all null. apiFrom keeps its default "native"
    * and callers override it.
    */
   public static MRNBridgeInvokeMonitor.MRNApiReportData buildReportData(String type, String moduleName, String name, String scope, MRNInstance instance) {
      String bundleName = null;
      String bundleVersion;
      String componentName;
      if (instance != null) {
         MRNBundle bundle = instance.bundle;
         componentName = instance.componentName;
         if (bundle != null) {
            bundleName = bundle.name;
            bundleVersion = bundle.version;
         } else {
            bundleName = instance.bundleName;
            bundleVersion = null;
         }
      } else {
         bundleVersion = null;
         componentName = null;
      }

      MRNBridgeInvokeMonitor.MRNApiReportData data = new MRNBridgeInvokeMonitor.MRNApiReportData();
      data.type = type;
      data.moduleName = moduleName;
      data.name = name;
      data.bundleName = bundleName;
      data.bundleVersion = bundleVersion;
      // Fixed to "mrn" on this path; reportKnbCall builds its own record with "knb".
      data.from = "mrn";
      data.scope = scope;
      data.componentName = componentName;
      return data;
   }

   /**
    * Checks in order: empty name rejects, a hard-coded ignored name rejects, and membership in the
    * config moduleFilterList rejects. When the config list is absent, only the first two checks
    * apply.
    */
   public static boolean isReportableModule(String moduleName) {
      if (TextUtils.isEmpty(moduleName)) {
         return false;
      } else {
         String[] ignoredNames = ignoredModuleNames;

         for (String ignoredName : ignoredNames) {
            if (TextUtils.equals(ignoredName, moduleName)) {
               return false;
            }
         }

         List moduleFilterList = (List)MRNFeatureConfigManager.instance.getValue("moduleFilterList");
         if (moduleFilterList == null || !moduleFilterList.contains(moduleName)) {
            return true;
         }

         return false;
      }
   }

   /**
    * Decides between two independent reports. The "once" log goes out at most once per bundle and
    * key, after its own draw. The general sampled log covers any call. A single call can produce
    * both, one or neither.
    */
   public static void reportData(MRNBridgeInvokeMonitor.MRNApiReportData data) {
      try {
         String moduleName = data.moduleName;
         String apiName = data.name;
         boolean reportSampled = false;
         // A module "Foo" with name "bar" becomes "Foo.bar"; an empty module name leaves the bare
         // name.
         if (!TextUtils.isEmpty(moduleName)) {
            apiName = String.format("%s.%s", moduleName, apiName);
         }

         // Continues when either the global bridge report switch or once-mode is on. With the
         // switch off, only the once path can fire, because reportSampled stays false.
         if (!MRNBridgeHornConfig.instance.isReportEnabled()) {
            if (!(Boolean)MRNFeatureConfigManager.instance.getValue("enableBridgeReportOnce")) {
               return;
            }
         }

         ConfigManager configManager = MRNFeatureConfigManager.instance;
         // An absent list filters nothing. A present list suppresses empty api names and any
         // listed qualified name.
         List apiFilterList = (List)configManager.getValue("apiFilterList");
         if (apiFilterList != null && (TextUtils.isEmpty(apiName) || apiFilterList.contains(apiName))) {
            return;
         }

         boolean reportOnce = (Boolean)configManager.getValue("enableBridgeReportOnce");
         // Includes apiFrom, so "Foo.bar-js" and "Foo.bar-native" are deduplicated separately.
         String reportKey = String.format("%s-%s", apiName, data.apiFrom);
         int onceSampleRate;
         // report each api at most once per bundle, sampled
         if (reportOnce) {
            // Dedup is keyed by bundle name, so once-mode cannot apply without one.
            if (TextUtils.isEmpty(data.bundleName)) {
               reportOnce = false;
            }

            if (reportOnce && !TextUtils.isEmpty(apiName)) {
               // A key that is already recorded for this bundle turns off the once report for the
               // call.
               Map reportedKeys = (Map)bundleReportedKeys.get(data.bundleName);
               if (reportedKeys != null && reportedKeys.containsKey(reportKey)) {
                  reportOnce = false;
               }
            } else {
               reportOnce = false;
            }

            if (reportOnce) {
               // Per-api rate for the once report; zero or negative means report every first
               // occurrence.
               onceSampleRate = MRNBridgeHornConfig.instance.getApiSampleRate(apiName);
               if (onceSampleRate <= 0) {
                  onceSampleRate = 1;
               }

               // nextInt(n) returns 0..n-1 and only n-1 passes, giving probability 1/n. At rate 10
               // only a draw of 9 passes, about 10%. At rate 1, nextInt(1) is always 0, so the
               // draw always passes.
               if (random.nextInt(onceSampleRate) != onceSampleRate - 1) {
                  reportOnce = false;
               }
            } else {
               onceSampleRate = 1;
            }
         } else {
            onceSampleRate = 1;
         }

         // general sampled report of every call
         boolean reportEnabled = MRNBridgeHornConfig.instance.isReportEnabled();
         // Without a positive per-api rate, the general report fires about once in 100000 calls.
         int sampleRate = 100000;
         if (reportEnabled) {
            int configuredRate = MRNBridgeHornConfig.instance.getSpecialApiSampleRate(apiName);
            if (configuredRate > 0) {
               sampleRate = configuredRate;
            }

            // Drawn only when the global switch is on, using the same 1-in-n rule as the once
            // draw.
            if (random.nextInt(sampleRate) == sampleRate - 1) {
               reportSampled = true;
            }
         }

         if (!reportOnce && !reportSampled) {
            return;
         }

         // One map serves both logs, so the fields below are shared by the once report and the
         // sampled report.
         Map<String, Object> dashboardMap = MRNDashboard.getDashboardMap();
         dashboardMap.put("type", data.type);
         dashboardMap.put("module_name", data.moduleName);
         dashboardMap.put("name", data.name);
         if (!TextUtils.isEmpty(data.bundleName)) {
            dashboardMap.put("bundle_name", data.bundleName);
            // The biz field is added only when a bundle name exists and a biz name is found for
            // it.
            String biz = MRNBundleUtils.getBizName(data.bundleName);
            if (!TextUtils.isEmpty(biz)) {
               dashboardMap.put("biz", biz);
            }
         }

         dashboardMap.put("from", data.from);
         if (!TextUtils.isEmpty(data.bundleVersion)) {
            dashboardMap.put("bundle_version", data.bundleVersion);
         }

         dashboardMap.put("scope", data.scope);
         if (!TextUtils.isEmpty(data.componentName)) {
            dashboardMap.put("component_name", data.componentName);
         }

         dashboardMap.put("api_from", data.apiFrom);
         Log log;
         if (reportOnce) {
            // Another thread may create the bundle's map at the same time, so the map that won
            // putIfAbsent is adopted and no recorded key is lost.
            Map reportedKeys = (Map)bundleReportedKeys.get(data.bundleName);
            if (reportedKeys == null) {
               reportedKeys = new ConcurrentHashMap();
               Map existingKeys = (Map)bundleReportedKeys.putIfAbsent(data.bundleName, reportedKeys);
               if (existingKeys != null) {
                  reportedKeys = existingKeys;
               }
            }

            // The key is recorded only after winning the draw, so a key that lost the draw gets a
            // new chance on later calls.
            reportedKeys.put(reportKey, Boolean.TRUE);
            // $sr holds the reciprocal of the rate used, for example 0.1 for a once-rate of 10.
            dashboardMap.put("$sr", 1.0F / (float)onceSampleRate);
            log = (new Log.Builder("")).tag("MRNBridgeReportForBundle").optional(dashboardMap).reportChannel("prism-report-mrn").value(0L).lv4LocalStatus(true).build();
            Babel.report(log);
         }

         if (reportSampled) {
            // $sr is put again before the sampled log is built, so this log carries the general
            // rate and not the once-rate.
            dashboardMap.put("$sr", 1.0F / (float)sampleRate);
            log = (new Log.Builder("")).tag("MRNBridgeReport").optional(dashboardMap).reportChannel("prism-report-mrn").value(0L).lv4LocalStatus(true).build();
            Babel.report(log);
         }
      } catch (Throwable e) {
         // Any failure in filtering, sampling or logging ends the report here with a debug log.
         FLog.d("MRNBridgeInvokeMonitor", "report bridge call info error", e);
         return;
      }

   }

   /**
    * Scans the managed instances for the one whose current React context owns this exact
    * CatalystInstance, compared by identity. Returns null when none matches or when the scan
    * throws.
    */
   public static MRNInstance findMRNInstance(CatalystInstance catalystInstance) {
      if (catalystInstance == null) {
         return null;
      } else {
         try {
            for (MRNInstance mrnInstance : (PriorityQueue<MRNInstance>)MRNInstanceManager.getInstance().getInstances()) {
               // Instances without a React manager or current context cannot match and are
               // skipped.
               if (mrnInstance != null) {
                  ReactInstanceManager reactInstanceManager = mrnInstance.reactInstanceManager;
                  if (reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null && mrnInstance.reactInstanceManager.getCurrentReactContext().getCatalystInstance() == catalystInstance) {
                     return mrnInstance;
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return null;
      }
   }

   /**
    * The instance is resolved from the context by MRNEngineUtils, and reportWithInstance drops the
    * call if none is found.
    */
   public static void reportApiCall(String type, String moduleName, String name, ReactApplicationContext context) {
      if (MRNBridgeHornConfig.instance.isReportEnabled()) {
         reportWithInstance(type, moduleName, name, "", MRNEngineUtils.findInstance(context));
      }
   }

   /**
    * MSI calls skip isReportableModule and report under the module name "MSIModule" with their
    * scope. The filtering and instance lookup run on the monitor thread. The weak reference means
    * a context that is cleared before the task runs is simply skipped.
    */
   public static void reportMSICall(final String name, final String scope, final WeakReference<ReactApplicationContext> contextRef) {
      if (MRNBridgeHornConfig.instance.isReportEnabled()) {
         MRNMonitorThreadService.execute(new Runnable() {
            @Override
            public final void run() {
               boolean reportable = false;
               // Breaking out of the labelled block leaves reportable false for ignored API names;
               // empty names also stay false.
               checkName: {
                  if (!TextUtils.isEmpty(name)) {
                     String[] ignoredNames = MRNBridgeInvokeMonitor.ignoredApiNames;
                     if (ignoredNames != null) {
                        for (String ignoredName : ignoredNames) {
                           if (TextUtils.equals(ignoredName, name)) {
                              break checkName;
                           }
                        }
                     }

                     reportable = true;
                  }
               }

               if (reportable) {
                  WeakReference<ReactApplicationContext> reference = contextRef;
                  if (reference != null && reference.get() != null) {
                     MRNBridgeInvokeMonitor.reportWithInstance("api", "MSIModule", name, scope, MRNEngineUtils.findInstance(contextRef.get()));
                  }
               }

            }
         });
      }
   }

   /**
    * The caller supplies the bundle name, so there is no instance lookup, and the record has no
    * scope, component or version.
    */
   public static void reportKnbCall(String moduleName, String name, String bundleName) {
      if (MRNBridgeHornConfig.instance.isReportEnabled()) {
         if (isReportableModule(moduleName)) {
            MRNBridgeInvokeMonitor.MRNApiReportData data = new MRNBridgeInvokeMonitor.MRNApiReportData();
            data.type = "api";
            data.from = "knb";
            data.moduleName = moduleName;
            data.name = name;
            data.bundleName = bundleName;
            data.bundleVersion = null;
            // apiFrom keeps its default "native", so KNB calls share dedup keys with native calls
            // of the same name.
            reportPostOrSync(data);
         }
      }
   }

   /**
    * Runs reportData on the monitor thread when the config flag is set, otherwise on the calling
    * thread. Either way reportData does its own gating.
    */
   public static void reportPostOrSync(final MRNApiReportData data) {
      ConfigManager configManager = MRNFeatureConfigManager.instance;
      if ((Boolean)configManager.getValue("MRNBridgeHornConfig.enablePostOtherThread")) {
         MRNMonitorThreadService.execute(new Runnable() {
            @Override
            public final void run() {
               MRNBridgeInvokeMonitor.reportData(data);
            }
         });
      } else {
         reportData(data);
      }

   }

   /**
    * Gated only by enableReportForContainer and not by the bridge report switch, and it is sent on
    * every call with no sampling.
    */
   public static void reportContainerExtend(String type, String containerName, String bundleName) {
      ConfigManager configManager = MRNFeatureConfigManager.instance;
      if ((Boolean)configManager.getValue("enableReportForContainer")) {
         Map<String, Object> dashboardMap = MRNDashboard.getDashboardMap();
         dashboardMap.put("extend_type", type);
         dashboardMap.put("parent_container", containerName);
         dashboardMap.put("bundle_name", bundleName);
         Log log = (new Log.Builder("")).tag("MRNContainerExtendReport").optional(dashboardMap).reportChannel("prism-report-mrn").value(0L).lv4LocalStatus(true).build();
         Babel.report(log);
      }

   }

   /**
    * Only the exact MRNBaseFragment class reports "1" with its hosting activity's name, and that
    * is skipped when the fragment is detached. Subclasses and all other fragments report "0" with
    * their own class name.
    */
   public static void reportFragmentContainer(Fragment fragment, String bundleName) {
      if (fragment != null) {
         if (fragment.getClass() == MRNBaseFragment.class) {
            if (fragment.getActivity() != null) {
               reportContainerExtend("1", fragment.getActivity().getClass().getCanonicalName(), bundleName);
            }
         } else {
            reportContainerExtend("0", fragment.getClass().getCanonicalName(), bundleName);
         }
      }

   }

   /**
    * Needs the MRNCreateView report config here and the bridge switch inside reportApiCall, so
    * both must be on for a report.
    */
   public static void reportCreateView(ReactApplicationContext reactContext, String viewName) {
      if (MRNReportHornConfig.instance.isEnabled("MRNCreateView")) {
         String[] viewNames = nativeViewNames;
         if (viewNames.length > 0) {
            for (String nativeViewName : viewNames) {
               if (TextUtils.equals(nativeViewName, viewName)) {
                  return;
               }
            }
         }

         reportApiCall("component", "UIManagerCreateView", viewName, reactContext);
      }

   }

   /**
    * Defers the whole reportCreateView check to the monitor thread; a context collected in the
    * meantime is skipped.
    */
   public static void reportCreateViewAsync(final String viewName, final WeakReference<ReactApplicationContext> contextRef) {
      if (MRNBridgeHornConfig.instance.isReportEnabled()) {
         MRNMonitorThreadService.execute(new Runnable() {
            @Override
            public final void run() {
               WeakReference<ReactApplicationContext> reference = contextRef;
               if (reference != null && reference.get() != null) {
                  MRNBridgeInvokeMonitor.reportCreateView(contextRef.get(), viewName);
               }

            }
         });
      }
   }

   /**
    * params maps each module name to an array of names, for example {"Foo": ["a", "b"]} reports
    * "Foo.a" and "Foo.b" with apiFrom "js". For "const", modules pass through isReportableModule.
    * For "event", each name passes through isReportableEvent. Other types report every name.
    */
   public static void reportJsCalls(final String type, final ReadableMap params, final WeakReference<ReactApplicationContext> contextRef) {
      if (MRNBridgeHornConfig.instance.isReportEnabled()) {
         MRNMonitorThreadService.execute(new Runnable() {
            @Override
            public final void run() {
               WeakReference<ReactApplicationContext> reference = contextRef;
               if (reference != null && reference.get() != null) {
                  MRNInstance instance = MRNEngineUtils.findInstance(contextRef.get());
                  // Without an owning instance, the whole batch is dropped.
                  if (instance == null) {
                     return;
                  }

                  ReadableMapKeySetIterator iterator = params.keySetIterator();

                  while (iterator.hasNextKey()) {
                     String moduleName = iterator.nextKey();
                     if (!TextUtils.isEmpty(moduleName)) {
                        boolean reportable;
                        // Module filtering applies only to the "const" type.
                        if (TextUtils.equals("const", type)) {
                           reportable = MRNBridgeInvokeMonitor.isReportableModule(moduleName);
                        } else {
                           reportable = true;
                        }

                        if (reportable) {
                           ReadableArray names = params.getArray(moduleName);
                           if (names != null && names.size() > 0) {
                              for (int index = 0; index < names.size(); ++index) {
                                 String name = names.getString(index);
                                 if (TextUtils.equals("event", type)) {
                                    // Reassigned for each name, so one ignored event name does not
                                    // block the names after it.
                                    reportable = MRNBridgeInvokeMonitor.isReportableEvent(name);
                                 }

                                 if (reportable) {
                                    MRNBridgeInvokeMonitor.MRNApiReportData data = MRNBridgeInvokeMonitor.buildReportData(type, moduleName, name, "", instance);
                                    data.apiFrom = "js";
                                    MRNBridgeInvokeMonitor.reportPostOrSync(data);
                                 }
                              }
                           }
                        }
                     }
                  }
               }

            }
         });
      }
   }

   /**
    * Reads both config switches once, when called. When a switch is on, its listener replaces
    * whatever BridgeInvokeManager currently holds. When a switch is off, the manager's field is
    * left untouched rather than cleared.
    */
   public static void setBridgeListeners() {
      ConfigManager configManager = MRNFeatureConfigManager.instance;
      if (!(Boolean)configManager.getValue("enableListenCreateView")) {
         FLog.i("[MRNBridgeInvokeMonitor@setCreateViewListener", "setCreateViewListener is disable ");
      } else {
         BridgeInvokeManager.UIManagerListener listener = uiManagerListener;
         if (listener != null) {
            BridgeInvokeManager.uiManagerListener = listener;
         }
      }

      if (!MRNBridgeHornConfig.instance.isReportEnabled()) {
         FLog.i("[MRNBridgeInvokeMonitor@setBridgeAndEventListener", "report is disable ");
      } else {
         BridgeInvokeManager.BridgeInvokeListener invokeListener = bridgeInvokeListener;
         if (invokeListener != null) {
            BridgeInvokeManager.bridgeInvokeListener = invokeListener;
         }

         BridgeInvokeManager.OnCallFunctionListener functionListener = callFunctionListener;
         if (functionListener != null) {
            BridgeInvokeManager.onCallFunctionListener = functionListener;
         }
      }

   }

   /**
    * Drops the call when there is no instance, so events whose owner cannot be found are never
    * reported.
    */
   public static void reportWithInstance(String apiType, String moduleName, String name, String scope, MRNInstance instance) {
      if (instance == null) {
         return;
      }
      MRNBridgeInvokeMonitor.reportPostOrSync(
              MRNBridgeInvokeMonitor.buildReportData(apiType, moduleName, name, scope, instance));
   }

   /**
    * Carries one report through to reportData. apiFrom defaults to "native", and reportJsCalls
    * sets it to "js".
    */
   public static class MRNApiReportData {
      public String type;
      public String from;
      public String moduleName;
      public String name;
      public String scope;
      public String bundleName;
      public String bundleVersion;
      public String componentName;
      public String apiFrom = "native";

      public MRNApiReportData() {
      }
   }

   /**
    * Implementations added to bridgeApiListeners are called for every context-based module
    * invocation.
    */
   public interface BridgeApiListener {
      void onApiCall(ReactApplicationContext context, String moduleName, String methodName);
   }
}
