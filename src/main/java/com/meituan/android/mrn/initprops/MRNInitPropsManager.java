/*
 * Loads a bundle's init-properties JSON on a background pool and turns it into start props for an
 * IDynamicPropsCallback. loadInitPropsAsync only queues a LoadInitPropsTask, which takes the
 * cached MRNInitPropsParser for the bundle name and version, reads the component's config file
 * once, runs any configured MSI hooks through the parser's MsiApiManager, and resolves each string
 * prop from hook results and common props. Tasks for one parser run one at a time under its lock,
 * and the callback runs on the pool thread.
 */
package com.meituan.android.mrn.initprops;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.interfaces.MRNDebugManagerFactory;
import com.meituan.android.mrn.dynamicparam.DynamicParamUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MRNApiHookResult;
import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 获取启动参数入口管理类
 */
public class MRNInitPropsManager {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built manager.
     */
    public static volatile MRNInitPropsManager instance;
    /**
     * Parsers keyed by name and version, so each bundle version keeps its own loaded-file records
     * and parsed configs.
     */
    public ConcurrentHashMap<String, MRNInitPropsParser> parserCache = new ConcurrentHashMap<>();
    /**
     * Three worker threads: loads for different bundles can overlap, while loads for one parser
     * still serialize on its lock.
     */
    public ExecutorService executor = Jarvis.newFixedThreadPool("mrn-init-props", 3);

    public static MRNInitPropsManager getInstance() {
        if (instance == null) {
            synchronized (MRNInitPropsManager.class) {
                if (instance == null) {
                    instance = new MRNInitPropsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步执行获取启动参数逻辑并支持结果监听
     *
     * @param bundle        组件所在RNBundle
     * @param componentName 业务组件名称
     * @param instanceKey   RN页面Uri
     * @param callback      监听回调
     */
    public final void loadInitPropsAsync(MRNBundle bundle, String componentName, Uri instanceKey, IDynamicPropsCallback callback) {
        // Returns at once; the result arrives only through callback, and nothing is delivered when
        // callback is null.
        executor.submit(new LoadInitPropsTask(this, bundle, componentName, instanceKey, callback));
    }

    static class LoadInitPropsTask implements Runnable {
       public final MRNInitPropsManager manager;
       public final WeakReference contextRef;
       public final MRNBundle bundle;
       public final String componentName;
       public final Uri uri;
       public final IDynamicPropsCallback callback;

       @Override
       public final void run() {
          Objects.requireNonNull(manager);
          AppContextGetter.getContext();

          // A null bundle or empty name leaves parser null, which is reported as failure code 3.
          MRNInitPropsParser parser = null;
          if (bundle != null && !TextUtils.isEmpty(bundle.name)) {
             // For example name "shop" and version "1.0.2" give the key "shop_1.0.2".
             String key = String.format("%s_%s", bundle.name, bundle.version);
             if (manager.parserCache.containsKey(key)) {
                parser = manager.parserCache.get(key);
             } else {
                parser = new MRNInitPropsParser(bundle);
                manager.parserCache.put(key, parser);
             }
          }

          if (parser != null) {
             // Held across parsing, hooks and the callback, so two tasks for one bundle version
             // never parse a file twice or build two MsiApiManager instances; a slow callback
             // delays the next task for that parser.
             synchronized (parser) {
                try {
                   MRNMsiApiStepInfo stepInfo = new MRNMsiApiStepInfo("MRNInitPropsLoad", "mrn");
                   stepInfo.startTime = System.currentTimeMillis();
                   boolean fromCache;
                   // Without a component name the bundle-wide file is used; componentName "Home"
                   // gives "init_properties_Home.json".
                   String configFileName = "init_properties.json";
                   if (!TextUtils.isEmpty(componentName)) {
                      configFileName = String.format("%s%s%s", "init_properties_", componentName, ".json");
                   }

                   // fromCache ends true on a cache hit or whenever parsing did not fail, and
                   // false only when the JSON could not be parsed; it chooses between error code 2
                   // and success below.
                   if (parser.loadedFiles.get(configFileName) != null && parser.loadedFiles.get(configFileName).booleanValue()) {
                      fromCache = true;
                   } else {
                      // A bundle with bundleType -1 under forceDebugMode takes the file content
                      // from the debug server instead of the bundle directory.
                      if (parser.bundle.bundleType == -1 && Environments.forceDebugMode) {
                         fromCache = parser.parseConfig(MRNDebugManagerFactory.getInstance().getDebugServerProperties(configFileName), configFileName);
                      } else {
                         fromCache = parser.loadConfigFile(componentName, configFileName);
                      }

                      // Marked even when parsing failed, so later tasks take the cached branch and
                      // never retry this file.
                      parser.loadedFiles.put(configFileName, Boolean.TRUE);
                   }

                   // Times config loading only, not the hook calls or prop resolution that follow.
                   stepInfo.cost = System.currentTimeMillis() - stepInfo.startTime;
                   MRNInitPropsConfig config = parser.configs.get(configFileName);
                   HashMap<String, Object> props = new HashMap<>();
                   Map<String, MRNApiHookResult> hookResults = null;
                   // No config, or one without initProps, yields empty props without running any
                   // hook.
                   if (config != null && config.initProps != null && config.initProps.size() > 0) {
                      if (config.hook != null && config.hook.size() > 0) {
                         if (parser.apiManager == null) {
                            parser.apiManager = new MsiApiManager(contextRef, parser.bundle);
                         }

                         hookResults = parser.apiManager.invokeApiBatch(config.hook, uri);
                      }

                      // Replaced with an empty map so getDynamicValue receives a non-null hook
                      // map.
                      if (hookResults == null) {
                         hookResults = new HashMap<>();
                      }

                      JsonObject initProps = config.initProps;
                      for (String key : initProps.keySet()) {
                         if (TextUtils.isEmpty(key)) {
                            continue;
                         }
                         JsonElement element = initProps.get(key);
                         // Only JSON strings are resolved dynamically; numbers, booleans, objects,
                         // arrays and JSON null go into props as the Gson JsonElement itself,
                         // unconverted.
                         if (element.isJsonPrimitive() && ((JsonPrimitive) element).isString()) {
                            String dynamicValue = ((JsonPrimitive) element).getAsString();
                            Map<String, MRNApiHookNode> configHook = config.hook;
                            if (parser.apiManager == null) {
                               parser.apiManager = new MsiApiManager(contextRef, parser.bundle);
                            }

                            MsiApiManager msiApiManager = parser.apiManager;
                            Map<String, Object> commonProps = MRNInitPropsParser.getCommonProps();
                            Object paramValue = DynamicParamUtils.getDynamicValue(dynamicValue, hookResults, configHook, uri, msiApiManager, commonProps);
                            // string values that resolve to null are left out
                            if (paramValue != null) {
                               props.put(key, paramValue);
                            }
                         } else {
                            props.put(key, element);
                         }
                      }
                   }

                   if (callback != null) {
                      // The load step comes first, then each hook's step info in the map's
                      // iteration order, skipping null results and null steps.
                      List<MRNMsiApiStepInfo> list = new ArrayList<>();
                      list.add(stepInfo);
                      if (hookResults != null && hookResults.size() > 0) {
                         for (Map.Entry<String, MRNApiHookResult> entry : hookResults.entrySet()) {
                            if (entry.getValue() != null && entry.getValue().stepInfo != null) {
                               list.add(entry.getValue().stepInfo);
                            }
                         }
                      }

                      // Status 1 with code 2 only when parsing failed and no prop was produced; a
                      // missing file or a config without props still reports success with an empty
                      // map.
                      if (!fromCache && props.isEmpty()) {
                         callback.onResult(1, 2, props, list);
                      } else {
                         callback.onResult(0, 0, props, list);
                      }
                   }
                } catch (Throwable e) {
                   // Any throwable from loading, hooks or resolution becomes status 1, code 3,
                   // with null props and step infos.
                   if (callback != null) {
                      callback.onResult(1, 3, null, null);
                   }

                   FLog.d("[MRNInitPropsParser]", "loadConfigAndParser error", e);
                }
             }
          } else if (callback != null) {
             // Same code 3 failure for a missing bundle or bundle name, but nothing is logged.
             callback.onResult(1, 3, null, null);
          }
       }

       public LoadInitPropsTask(MRNInitPropsManager manager, MRNBundle bundle, String componentName, Uri uri, IDynamicPropsCallback callback) {
          this.manager = manager;
          this.contextRef = null;
          this.bundle = bundle;
          this.componentName = componentName;
          this.uri = uri;
          this.callback = callback;
       }
    }
}
