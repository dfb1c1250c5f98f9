/*
 * Wraps an Android Context so that one bundle can be loaded and run inside it. The constructor
 * builds everything that does not depend on the bundle: the view-manager packages, a bridge
 * handler with custom APIs from the compat's package and plugins, the UI manager module, the UI
 * and native-modules queues, and a started host thread. runBundle then starts two loads, the
 * native library and the offline bundle resources, and each load records its outcome in a shared
 * two-slot array. Whichever callback finds the other slot already filled forwards the combined
 * result to EssentialsResourceCallBack. On success, that callback builds the HostImplement on the
 * host thread and calls runStart. pause and resume drive the lifecycle state and its listeners,
 * and reload tears down the host and the UI manager and then runs the bundle again.
 */
package com.meituan.android.recce.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dianping.networklog.Logan;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.RecceRenderEventHandler;
import com.meituan.android.recce.RecceRenderEventHandlerDebug;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.RecceProcessMonitor;
import com.meituan.android.recce.bridge.RecceBridgeManager;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.events.RecceEventDispatcher;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.host.HostImplement;
import com.meituan.android.recce.host.HostInterface;
import com.meituan.android.recce.host.HostThread;
import com.meituan.android.recce.host.RecceBridgeHandler;
import com.meituan.android.recce.host.binary.BinWriter;
import com.meituan.android.recce.lifecycle.RecceInnerLifecycleManager;
import com.meituan.android.recce.offline.RecceOfflineBundleInfo;
import com.meituan.android.recce.offline.RecceOfflineFile;
import com.meituan.android.recce.offline.RecceOfflineFileManager;
import com.meituan.android.recce.offline.RecceOfflineManager;
import com.meituan.android.recce.offline.RecceOfflineManagerDivaRule;
import com.meituan.android.recce.offline.ResourceReadyCallback;
import com.meituan.android.recce.reporter.RecceReportHandler;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.so.RecceSoManager;
import com.meituan.android.recce.utils.LogUtils;
import com.meituan.android.recce.utils.StorageUtils;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.RecceLifecycleEventListener;
import com.meituan.android.recce.views.base.rn.core.RecceChoreographer;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.android.recce.views.base.rn.pkg.RecceCorePackage;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.base.rn.queue.RecceMessageQueueThread;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfiguration;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfigurationImpl;
import com.meituan.android.recce.views.base.rn.queue.RecceQueueConfigurationSpec;
import com.meituan.android.recce.views.base.rn.root.IRecceRootView;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.ViewManagerOnDemandReccePackage;
import com.meituan.android.soloader.SoLoader;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RecceContext extends ContextWrapper {

  public static final int DEFAULT_FLAG;

  static {
    DEFAULT_FLAG = 0;
  }

  /**
   * Created by EssentialsResourceCallBack on the host thread once both loads succeed. It is null
   * before that, and reload sets it back to null. runStart only calls into it when it is non-null.
   */
  public HostImplement host;

  /**
   * Set by attachRootView and held weakly, so this context does not keep the view alive.
   * getRootView returns null until a view is attached or once the view has been collected.
   */
  public WeakReference<IRecceRootView> rootView;

  /**
   * Built in the constructor, replaced by reload, and handed to each new HostImplement. Any caller
   * keeping an old reference across a reload holds a destroyed module.
   */
  public RecceUIManagerModule uiManagerModule;

  /**
   * Receives the bundle name from host run data and is started as the last step of the
   * constructor. Host creation and runStart run on it through execute.
   */
  public final HostThread hostThread;

  /**
   * Assigned once in the constructor from the queue configuration. runOnUIThread asserts that it
   * is non-null before posting.
   */
  @Nullable public RecceMessageQueueThread uiQueueThread;

  @Nullable public RecceMessageQueueThread nativeModulesQueueThread;

  /**
   * Read from the host thread and from loader callbacks, hence volatile. When it is true,
   * runBundle, attachRootView, reportException and the host startup in EssentialsResourceCallBack
   * all return without doing anything.
   */
  public volatile boolean destroyed = false;

  /**
   * Set to true on the host thread just before runStart, and set to false when host startup throws
   * and at the start of a reload. addLifecycleEventListener only replays a resume while it is
   * true.
   */
  public volatile boolean bundleRunning = false;

  public RecceBridgeHandler bridgeHandler;

  public RecceReportHandler reportHandler;

  public RecceEventDispatcher eventDispatcher;

  public HostRunData hostRunData;

  /**
   * Created in the constructor from compat. Every use in this class still null-checks it, except
   * the assertion-free helper calls made in the constructor itself.
   */
  @Nullable public RecceInnerExceptionDispatcher exceptionDispatcher;

  /**
   * Copy-on-write, so pause and resume can iterate while listeners are added from other threads.
   * Adding the same listener twice keeps a single entry.
   */
  public final CopyOnWriteArraySet<RecceLifecycleEventListener> lifecycleListeners =
          new CopyOnWriteArraySet<>();

  /**
   * Starts at BEFORE_CREATE. pause moves it to BEFORE_RESUME and resume moves it to RESUMED.
   * addLifecycleEventListener throws for any other value once the bundle is running.
   */
  public LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;

  public RecceContextCompat compat;

  /**
   * Filled by the constructor in order: the core package first, then RecceConfig.pendingList, then
   * the compat's own package if present. In the debug resolver, this order decides which package's
   * view manager wins for a given name.
   */
  public final ArrayList<ReccePackage> packages;

  /**
   * Created lazily by getSystemService on first request and reused afterwards.
   */
  @Nullable public LayoutInflater inflater;

  /**
   * The order of the steps matters. The packages must be complete before createUIManagerModule
   * runs, custom APIs are registered only after the bridge handler exists, and the host thread
   * starts last, after every field it might touch has been assigned.
   */
  public RecceContext(Context base, RecceContextCompat compatIn) {
    super(base);
    compat = compatIn;
    reportHandler = new RecceReportHandler();
    exceptionDispatcher = new RecceInnerExceptionDispatcher(compat);
    packages = new ArrayList<>();
    // The core package is always the first entry, so its view managers are registered before those
    // of any other package.
    packages.add(new RecceCorePackage());
    packages.addAll(RecceConfig.pendingList);
    final ReccePackage reccePkg = compat.reccePackage;
    if (reccePkg != null) {
      packages.add(reccePkg);
    }
    // create the bridge manager and handler, then register custom apis
    RecceBridgeManager recceBridgeManager =
                    new RecceBridgeManager(this);
    RecceContextCompat finalCompat = compat;
    bridgeHandler =
            new RecceBridgeHandlerDelegate(
                    this,
                    finalCompat,
                    recceBridgeManager,
                    reportHandler,
                    exceptionDispatcher);
    // Custom APIs come first from the compat's package and then from each plugin in list order,
    // and all are registered on the same bridge manager the handler uses.
    final ReccePackage reccePackage = finalCompat.reccePackage;
    if (reccePackage != null) {
      Map<String, RecceCustomApi> customApis = reccePackage.getCustomApis();
      if (customApis != null) {
        for (Map.Entry<String, RecceCustomApi> entry : customApis.entrySet()) {
          recceBridgeManager.registerCustomApi(entry.getKey(), entry.getValue());
        }
      }
    }
    for (ReccePlugin plugin : finalCompat.plugins) {
      Map<String, RecceCustomApi> customApis = plugin.getCustomApis();
      if (customApis != null) {
        for (Map.Entry<String, RecceCustomApi> entry : customApis.entrySet()) {
          recceBridgeManager.registerCustomApi(entry.getKey(), entry.getValue());
        }
      }
    }
    // In the non-debug path, a view-manager name that appears twice throws IllegalStateException
    // here, so construction fails.
    uiManagerModule = createUIManagerModule(compat, packages);
    hostThread = new HostThread(compatIn.getHostRunData().getBundleName());
    // Marks the compat ready only when the host thread reports that the host runs on the UI
    // thread.
    compatIn.isReady = hostThread.isHostRunOnUIThread();
    final RecceQueueConfiguration queueConfig =
        RecceQueueConfigurationImpl.create(
            RecceQueueConfigurationSpec.createDefault(), exceptionDispatcher);
    if (uiQueueThread != null || nativeModulesQueueThread != null) {
      throw new IllegalStateException("Message queue threads already initialized");
    }
    // Both queue threads come from one default configuration, and failures inside them go to the
    // same exceptionDispatcher.
    uiQueueThread = queueConfig.getUIQueueThread();
    nativeModulesQueueThread = queueConfig.getNativeModulesQueueThread();
    // A failure in native loader initialisation is logged and reported as INIT_SO_FAILED, but
    // construction continues and the library load in runBundle still runs.
    try {
      SoLoader.init(compatIn.context);
    } catch (Throwable e) {
      Logan.w(
          "RecceInstanceManager: initReactEnv SoLoader.init exception "
              + LogUtils.describe(e),
          3,
          new String[] {"Recce-Android"});
      if (exceptionDispatcher != null) {
        exceptionDispatcher.handleException(RecceException.INIT_SO_FAILED, e);
      }
    }
    // The choreographer is initialised only when the context is constructed on the main thread.
    // Constructing it elsewhere skips this step.
    if (UiThreadUtil.isOnMainThread()) {
      RecceChoreographer.initialize();
    }
    hostThread.start();
  }

  /**
   * Registers a listener. If the bundle is already running and the state is RESUMED, the listener
   * gets a catch-up onHostResume posted to the UI queue. When the runnable runs, it checks again
   * that the listener is still registered and that the state is still RESUMED, so a pause in
   * between suppresses the call. In BEFORE_CREATE or BEFORE_RESUME nothing is replayed.
   */
  public final void addLifecycleEventListener(final RecceLifecycleEventListener listener) {
    lifecycleListeners.add(listener);
    if (bundleRunning) {
      switch (lifecycleState) {
        case BEFORE_CREATE:
        case BEFORE_RESUME:
          break;
        case RESUMED:
          runOnUIThread(
              new Runnable() {
                @Override
                public final void run() {
                  RecceLifecycleEventListener listener_ = listener;
                  if (lifecycleListeners.contains(listener_)
                      && lifecycleState == LifecycleState.RESUMED) {
                    try {
                      listener_.onHostResume();
                    } catch (RuntimeException e) {
                      // A listener's RuntimeException is reported rather than propagated, so one
                      // failing listener cannot break the UI queue.
                      reportException(e);
                    }
                  }
                }
              });
          break;
        default:
          throw new IllegalStateException("Unhandled lifecycle state.");
      }
    }
  }

  /**
   * In debug mode, view managers are resolved by name on demand and only from
   * ViewManagerOnDemandReccePackage entries of the passed list; the first package returning
   * non-null wins. Otherwise every manager is created up front from this.packages and then the
   * compat plugins. Both branches take flags from the compat field; the parameter only decides the
   * branch.
   */
  public final RecceUIManagerModule createUIManagerModule(
          RecceContextCompat finalCompat, final List<ReccePackage> packages) {
    if (finalCompat.isDebug) {
      // load view managers lazily
      RecceUIManagerModule.ViewManagerResolver resolver = new RecceUIManagerModule.ViewManagerResolver() {

        @Override
        public final @Nullable RecceViewManager getViewManager(String name) {
          for (final ReccePackage reccePkg : packages) {
            if (reccePkg instanceof ViewManagerOnDemandReccePackage) {
              final RecceViewManager viewManager = ((ViewManagerOnDemandReccePackage) reccePkg)
                  .createViewManager(RecceContext.this, name);
              if (viewManager != null) {
                return viewManager;
              }
            }
          }
          return null;
        }

        @Override
        public final List<String> getViewManagerNames() {
          // A set removes names reported by more than one package, so the returned list has no
          // duplicates and no guaranteed order.
          final Set<String> names = new HashSet<>();
          for (final ReccePackage reccePkg : packages) {
            if (reccePkg instanceof ViewManagerOnDemandReccePackage) {
              final List<String> viewManagerNames = ((ViewManagerOnDemandReccePackage) reccePkg)
                  .getViewManagerNames(RecceContext.this);
              if (viewManagerNames != null) {
                names.addAll(viewManagerNames);
              }
            }
          }
          return new ArrayList<>(names);
        }
      };
      return
              new RecceUIManagerModule(
                      this,
                      resolver,
                      compat.flags,
                      exceptionDispatcher);
    } else {
      // Each package's managers are checked against all names seen so far, across all packages and
      // then plugins. For example, if the core package registers a manager named "A" and a later
      // plugin also returns "A", the exception names the plugin's class.
      List<RecceViewManager> viewManagers = new ArrayList<>();
      Set<String> viewNames = new HashSet<>();
      for (ReccePackage pkg : this.packages) {
        List<RecceViewManager> subViewManagers = pkg.registerViewManagers(this);
        // A package returning null or an empty list contributes nothing and is skipped.
        if (subViewManagers == null || subViewManagers.size() == 0) {
          continue;
        }
        for (RecceViewManager manager : subViewManagers) {
          if (viewNames.contains(manager.getName())) {
            throw new IllegalStateException(
                    "ViewManager has already contained for "
                            + manager.getName()
                            + " of "
                            + pkg.getClass().toString());
          }
          viewNames.add(manager.getName());
        }
        viewManagers.addAll(subViewManagers);
      }
      // Plugin managers are appended after all package managers, so they can only add new names,
      // never replace existing ones.
      if (compat != null) {
        List<ReccePlugin> plugins = compat.plugins;
        for (ReccePlugin plugin : plugins) {
          List<RecceViewManager> pluginManagers = plugin.getViewManagers(this);
          for (RecceViewManager manager : pluginManagers) {
            if (viewNames.contains(manager.getName())) {
              throw new IllegalStateException(
                      "ViewManager has already contained for "
                              + manager.getName()
                              + " of "
                              + plugin.getClass().toString());
            }
            viewNames.add(manager.getName());
            Log.d("RecceContext", "viewManager: " + manager.getName());
          }
          viewManagers.addAll(pluginManagers);
        }
      }
      return
              new RecceUIManagerModule(
                      this, viewManagers, compat.flags, exceptionDispatcher);
    }
  }

  /**
   * Returns an Activity only when the base context is itself one. A base context that merely wraps
   * an Activity yields null.
   */
  @Nullable
  public final Activity getCurrentActivity() {
    Context context = getBaseContext();
    if (context instanceof Activity) {
      return (Activity) context;
    }
    return null;
  }

  public final IRecceRootView getRootView() {
    return rootView != null ? rootView.get() : null;
  }

  /**
   * Exceptions are dropped silently once the context is destroyed or has no dispatcher.
   */
  public final void reportException(Exception ex) {
    if (!destroyed && exceptionDispatcher != null) {
      exceptionDispatcher.handleException(RecceException.RECCE_CONTEXT_ERROR, ex);
    }
  }

  /**
   * The state changes before listeners are called, so a catch-up resume still queued by
   * addLifecycleEventListener sees BEFORE_RESUME and does nothing. A listener's RuntimeException
   * is reported, and the remaining listeners still run.
   */
  public final void pause() {
    lifecycleState = LifecycleState.BEFORE_RESUME;
    for (RecceLifecycleEventListener listener : lifecycleListeners) {
      try {
        listener.onHostPause();
      } catch (RuntimeException e) {
        reportException(e);
      }
    }
  }

  @Override
  public final Object getSystemService(String name) {
    // "layout_inflater" is the standard layout inflater service name. The inflater is cloned with
    // this context, so views inflated through it receive this wrapper; it is cached in the
    // inflater field.
    if ("layout_inflater".equals(name)) {
      if (inflater == null) {
        inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
      }
      return inflater;
    }
    // Every other service comes straight from the base context.
    return getBaseContext().getSystemService(name);
  }

  /**
   * The state is set to RESUMED before notifying, so listeners added during the loop get their own
   * catch-up resume from addLifecycleEventListener.
   */
  public final void resume() {
    lifecycleState = LifecycleState.RESUMED;
    for (RecceLifecycleEventListener listener : lifecycleListeners) {
      try {
        listener.onHostResume();
      } catch (RuntimeException e) {
        reportException(e);
      }
    }
  }

  /**
   * Drops the current host first, then replaces the UI manager, registers the existing root view
   * group with the new module, copies its layout specs and clears its old child views. It then
   * restarts the bundle. If the root view has been collected or has no view group, the method
   * returns before runBundle, and the bundle is not restarted.
   */
  public final void reload() {
    if (host != null) {
      host.drop();
      host = null;
    }
    if (uiManagerModule != null) {
      uiManagerModule.destroy();
      uiManagerModule = null;
      uiManagerModule = createUIManagerModule(compat, packages);
      IRecceRootView recceRootView = rootView.get();
      if (recceRootView == null) {
        return;
      }
      ViewGroup rootViewGroup = recceRootView.getRootViewGroup();
      if (rootViewGroup == null) {
        return;
      }
      uiManagerModule.addRootView(rootViewGroup);
      uiManagerModule.updateRootLayoutSpecs(recceRootView.getRootViewTag(), recceRootView.getWidthMeasureSpec(), recceRootView.getHeightMeasureSpec());
      if (UiThreadUtil.isOnMainThread()) {
        // Removing child views must happen on the main thread, so from any other thread it is
        // posted there.
        rootViewGroup.removeAllViews();
      } else {
        UiThreadUtil.runOnUiThread(() -> rootViewGroup.removeAllViews());
      }
    }
    // Cleared so that listeners added while the bundle reloads receive no resume replay until the
    // new host sets it again.
    bundleRunning = false;
    runBundle();
  }

  /**
   * Kicks off both the native library load and the bundle resource fetch. Each records its outcome
   * in a shared slot, and the combined result reaches EssentialsResourceCallBack only once both
   * are known.
   */
  public final void runBundle() {
    if (destroyed) return;
    Assertions.assertNotNull(compat, "RecceBusinessContextCompat must be attached");
    compat.getHostRunData();
    Log.i("RecceSoManagerTag", "RecceRootView runBundle start");
    EssentialsResourceCallBack callBack = new EssentialsResourceCallBack(this);
    // Slot 0 holds the library load result and slot 1 the resource fetch result. A null slot means
    // that load has not reported yet.
    Boolean[] booleans = new Boolean[2];
    // Holds the resource source reported by the fetch, so the library callback can pass it on when
    // it finishes second.
    RecceOfflineManagerDivaRule.RecceOfflineSource[] sources =
        new RecceOfflineManagerDivaRule.RecceOfflineSource[1];
    compat.processMonitor.updateStatus(
        RecceProcessMonitor.Process.RECCE_SO_START,
        RecceProcessMonitor.ProcessStatus.SUCCESS);
    compat.processMonitor.updateStatus(
        RecceProcessMonitor.Process.RECCE_BUNDLE_START,
        RecceProcessMonitor.ProcessStatus.SUCCESS);
    // Example: the library succeeds first, so slot 0 becomes true and slot 1 is still null, and
    // the callback returns. The later resource callback with source NET then sends result(true,
    // NET). If the library fails after the resources succeed, this sends result(false, NET)
    // because of the and.
    SoCallBack soCallBack = success -> {
        final int recceWidthExceedBehaviorIn = DEFAULT_FLAG;
        booleans[0] = success;
        RecceProcessMonitor.ProcessStatus soStatus =
            success
                ? RecceProcessMonitor.ProcessStatus.SUCCESS
                : RecceProcessMonitor.ProcessStatus.FAIL;
        compat.processMonitor.updateStatus(RecceProcessMonitor.Process.RECCE_SO_END, soStatus);
        if (booleans[1] == null || callBack == null) {
          return;
        }
        callBack.result(success && booleans[1], sources[0]);
      };
    // start, load so
    long startTime = System.currentTimeMillis();
    RecceContextCompat compatCompat = compat;
    // Reports a "start" statistic with the CPU ABI, the process bitness and the bundle name before
    // the load begins.
    if (compatCompat != null) {
      compatCompat.processMonitor.updateStatus(
          RecceProcessMonitor.Process.RECCE_SO_START,
          RecceProcessMonitor.ProcessStatus.SUCCESS);
      HostRunData hostRunData = compat.getHostRunData();
      HashMap<String, Object> params = new HashMap<>();
      params.put("status", "start");
      params.put("cpu_abi", RecceSoManager.getCpuAbi());
      params.put("app_abi", ProcessUtils.is64Bit() ? "64" : "32");
      params.put("wasm_name", hostRunData.getBundleName());
      RecceReportUtil.reportStatistic(compat, "recce_so_load", params);
    }
    Log.i("RecceSoManagerTag", "RecceRootView loadSo start");
    // On success, the duration is reported, the compat plugins get onSoReady, the combined
    // callback runs, and then the lifecycle manager's plugins get onSoReady. On failure, slot 0
    // becomes false and RECCE_SO_UN_AVAILABLE is dispatched with the ABI details and the error
    // message.
    RecceSoManager.loadSo(
        (success, soType, errorMessage) -> {
          final int recceWidthExceedBehaviorIn = DEFAULT_FLAG;
          Log.i(
              "RecceSoManagerTag",
              "RecceRootView loadSo end, success is "
                  + success
                  + " soType is "
                  + soType
                  + " message is "
                  + errorMessage);
          if (success) {
            long loadSoDuration = System
                    .currentTimeMillis() - startTime;
            RecceContextCompat finalCompat2 = compat;
            if (finalCompat2 != null) {
              HostRunData hostRunData = finalCompat2.getHostRunData();
              HashMap<String, Object> params = new HashMap<>();
              params.put("status", "success");
              // A null soType is replaced with UnKnown, so soType.name() below cannot throw.
              if (soType == null) {
                soType = RecceSoManager.SoType.UnKnown;
              }
              params.put("cpu_abi", RecceSoManager.getCpuAbi());
              params.put("app_abi", !ProcessUtils.is64Bit() ? "32" : "64");
              params.put("soType", soType.name());
              params.put("wasm_name", hostRunData != null ? hostRunData.getBundleName() : "");
              params.put("duration", loadSoDuration);
              params.put("message", errorMessage);
              RecceReportUtil.reportStatistic(compat, "recce_so_load", params);
            }
            for (final ReccePlugin plugin : compat.plugins) {
              plugin.onSoReady();
            }
            if (soCallBack != null) {
              soCallBack.result(true);
            }
            RecceInnerLifecycleManager manager = compat.lifecycleManager;
            final List<ReccePlugin> pluginList = manager.pluginList;
            if (pluginList != null) {
              for (final ReccePlugin plugin : pluginList) {
                plugin.onSoReady();
              }
            }
          } else {
            if (soCallBack != null) {
              soCallBack.result(false);
            }
            if (exceptionDispatcher != null) {
              final HostRunData hostRunData = compat.getHostRunData();
              Map<String, Object> extra = new HashMap<>();
              extra.put("cpu_abi", RecceSoManager.getCpuAbi());
              extra.put("app_abi", !ProcessUtils.is64Bit() ? "32" : "64");
              extra.put("wasm_name", hostRunData.getBundleName());
              extra.put("errorMessage", errorMessage);
              exceptionDispatcher.handleException(RecceException.RECCE_SO_UN_AVAILABLE, new Throwable(), extra);
            }
          }
        });
    // Mirror of the library callback for the resource fetch. It records the source and the success
    // flag, updates the bundle status, and combines with slot 0 if the library has already
    // reported.
    OfflineCallBack offlineCallBack2 = (success, source) -> {
        final int recceWidthExceedBehaviorIn = DEFAULT_FLAG;
        sources[0] = source;
        booleans[1] = success;
        RecceProcessMonitor.ProcessStatus offlineStatus =
            success
                ? RecceProcessMonitor.ProcessStatus.SUCCESS
                : RecceProcessMonitor.ProcessStatus.FAIL;
        compat.processMonitor.updateStatus(
            RecceProcessMonitor.Process.RECCE_BUNDLE_END, offlineStatus);
        // sources[0] is set first, so when the offline load finishes first the so callback later
        // passes this source.
        if (booleans[0] == null || callBack == null) {
          return;
        }
        callBack.result(booleans[0] && success, source);
      };
    // load bundle resources
    RecceContextCompat demandCompat2 = compat;
    HostRunData data2 = demandCompat2.getHostRunData();
    // Rebuild path: the resources are fetched by the version string stored under this context's
    // bundle name instead of by the run data's bundle info.
    if (data2.isRebuild()) {
      Context context = demandCompat2.context;
      String bundleName = data2.getBundleName();
      HostRunData data1 = getHostRunData();
      String storedString =
              data1 == null
                      ? ""
                      : StorageUtils.getStoredString(this, data1.getBundleName());
      ResourceReadyCallback callback =
          new RecceContextResourceReadyCallback(this, offlineCallBack2);
      // Without a context, the fetch is never started. onResourceError marks slot 1 false and
      // reports the error, so the combined result can only be failure.
      if (context == null) {
        callback.onResourceError("context is null");
        return;
      }
      RecceOfflineBundleInfo bundleInfo = new RecceOfflineBundleInfo(storedString);
      RecceOfflineManager.fetchResourceBySpecifiedVersion(
          context, bundleName, bundleInfo, callback);
      return;
    }
    RecceOfflineManager.fetchResourcePath(
        demandCompat2.context,
        data2.getBundleName(),
        data2.getBundleInfo(),
        new RecceContextResourceReadyCallback(this, offlineCallBack2));
  }

  /**
   * Sends the start payload to the host. First, any non-empty saved instance state is restored,
   * but only if a host exists. Then the root URL is tagged with the resource source, and three
   * strings are written in a fixed order.
   */
  public final void runStart(
          String component,
          String businessData,
          String rootViewUrl,
          String savedInstanceState,
          @Nullable RecceOfflineManagerDivaRule.RecceOfflineSource source) {
    Log.d(
        "RecceContext",
        "runStart:  businessData: "
            + businessData
            + " savedInstanceState: "
            + savedInstanceState);
    if (!TextUtils.isEmpty(savedInstanceState) && this.host != null) {
      BinWriter writer = new BinWriter();
      writer.putString(savedInstanceState);
      host.restoreRecceInstanceState(writer.asBytes());
    }
    try {
      // The source maps to use_offline_bundle as follows: null gives 9, LATEST_NET or NET gives 2,
      // PRESET or PRESET_CACHE gives 0, and NET_CACHE gives 1. Any other source keeps 9. For
      // example, "page?a=1" with NET becomes "page?a=1&use_offline_bundle=2".
      int useOfflineBundle = 9;
      if (source == null) {
        useOfflineBundle = 9;
      } else if (source == RecceOfflineManagerDivaRule.RecceOfflineSource.LATEST_NET
          || source == RecceOfflineManagerDivaRule.RecceOfflineSource.NET) {
        useOfflineBundle = 2;
      } else if (source == RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET
          || source == RecceOfflineManagerDivaRule.RecceOfflineSource.PRESET_CACHE) {
        useOfflineBundle = 0;
      } else if (source == RecceOfflineManagerDivaRule.RecceOfflineSource.NET_CACHE) {
        useOfflineBundle = 1;
      }
      Uri newUri =
          Uri.parse(rootViewUrl)
              .buildUpon()
              .appendQueryParameter("use_offline_bundle", String.valueOf(useOfflineBundle))
              .build();
      rootViewUrl = newUri.toString();
    } catch (Exception e) {
      Log.e("RecceContext", e.getMessage(), e);
    }
    // The host reads the URL, the business data and the component in this order. Null values are
    // written as empty strings, so there are always exactly three strings.
    BinWriter writer =
        new BinWriter();
    if (rootViewUrl == null) {
      rootViewUrl = "";
    }
    writer.putString(rootViewUrl);
    if (businessData == null) {
      businessData = "";
    }
    writer.putString(businessData);
    if (component == null) {
      component = "";
    }
    writer.putString(component);
    HostInterface hostInterface = this.host;
    // With no host yet, the payload is built and then discarded.
    if (hostInterface != null) {
      hostInterface.runStart(writer.asBytes());
    }
  }

  /**
   * Ignored for null views or after destroy. The tag returned by the UI manager is stored on the
   * view, and reload later uses it to restore the root layout specs.
   */
  public final void attachRootView(IRecceRootView rootViewIn) {
    if (rootViewIn != null && !destroyed) {
      rootView = new WeakReference<>(rootViewIn);
      int tag = uiManagerModule.addRootView(rootViewIn.getRootViewGroup());
      rootViewIn.setRootViewTag(tag);
    }
  }

  @Nullable
  public final HostRunData getHostRunData() {
    // Reads through compat each time, so updates made by RecceContextResourceReadyCallback, such
    // as the path and the version, are visible here.
    RecceContextCompat demandCompat = compat;
    return demandCompat != null ? demandCompat.getHostRunData() : null;
  }

  public final void runOnNativeModulesThread(Runnable runnable) {
    // Throws via the assertion if the queue is missing, rather than silently dropping the
    // runnable.
    Assertions.assertNotNull(nativeModulesQueueThread).runOnQueue(runnable);
  }

  public final void runOnUIThread(Runnable runnable) {
    Assertions.assertNotNull(uiQueueThread).runOnQueue(runnable);
  }

  /**
   * Receives the combined load result and holds the context weakly, so pending loads do not keep
   * it alive. A failed result only logs. A successful result schedules host startup on the host
   * thread, which re-checks destroyed and host run data there.
   */
  public static class EssentialsResourceCallBack
      implements OfflineCallBack {

    public final WeakReference<RecceContext> contextRef;

    public EssentialsResourceCallBack(RecceContext context) {
      contextRef = new WeakReference<>(context);
    }

    @Override
    public final void result(
        boolean success, @Nullable RecceOfflineManagerDivaRule.RecceOfflineSource source) {
      Log.d(
          "RecceContext", "success " + success + " thread " + Thread.currentThread());
      RecceContext context = contextRef.get();
      if (context == null) {
        return;
      }
      Log.i("RecceSoManagerTag", "RecceRootView runBundle end, success is " + success);

      // The host run data is read once on the calling thread, and the same object is used for
      // notifications and runStart.
      final HostRunData data = context.getHostRunData();
      if (success) {
        context
            .hostThread
            .execute(
                () -> {
                  if (context.destroyed || data == null) {
                    return;
                  }
                  try {
                    final RecceInnerLifecycleManager manager = context.compat.lifecycleManager;
                    // Posted to the UI thread, so plugins and the render handler hear about
                    // resource readiness without blocking host startup. A debug handler also
                    // receives the resource source.
                    UiThreadUtil.runOnUiThread(
                        () -> {
                          final int recceWidthExceedBehaviorIn = DEFAULT_FLAG;
                          String bundleVersion = data.getBundleVersion();
                          String bundleName = data.getBundleName();
                          List<ReccePlugin> pluginList = manager.pluginList;
                          if (pluginList != null) {
                            for (final ReccePlugin plugin : pluginList) {
                              plugin.onResourceReady(bundleVersion, bundleName);
                            }
                          }
                          RecceRenderEventHandler handler = manager.renderEventHandler;
                          if (handler != null) {
                            if (handler instanceof RecceRenderEventHandlerDebug) {
                              RecceRenderEventHandlerDebug debugHandler =
                                  (RecceRenderEventHandlerDebug) handler;
                              debugHandler.onResourceReady(bundleVersion, bundleName, source);
                            } else {
                              handler.onResourceReady(bundleVersion, bundleName);
                            }
                          }
                        });
                    context.compat.processMonitor.updateStatus(
                        RecceProcessMonitor.Process.RECCE_BIZ_START,
                        RecceProcessMonitor.ProcessStatus.SUCCESS);
                    context.compat.processMonitor.updateStatus(
                        RecceProcessMonitor.Process.RECCE_FOUNDATION_END,
                        RecceProcessMonitor.ProcessStatus.SUCCESS);

                    // The path comes from host run data, which onResourceReady set before
                    // reporting success. This must happen before runStart, which only talks to a
                    // non-null host.
                    context.host =
                        new HostImplement(
                            context.uiManagerModule,
                            context.bridgeHandler,
                            context.compat.getHostRunData().getPath(),
                            context.hostThread);

                    context.compat.processMonitor.updateStatus(
                        RecceProcessMonitor.Process.RECCE_WASM_START,
                        RecceProcessMonitor.ProcessStatus.SUCCESS);

                    UiThreadUtil.runOnUiThread(
                        () -> {
                          List<ReccePlugin> pluginList = manager.pluginList;
                          if (pluginList != null) {
                            for (final ReccePlugin plugin : pluginList) {
                              plugin.onBundleInitFinished();
                            }
                          }
                        });
                    // Set before runStart, so listeners added while the start payload is processed
                    // already get resume replays.
                    context.bundleRunning = true;
                    context.runStart(
                        data.getComponent(),
                        data.getBusinessData(),
                        data.getRootViewURL(),
                        data.getSavedInstanceState(),
                        source);
                    context.compat.processMonitor.updateStatus(
                        RecceProcessMonitor.Process.RECCE_WASM_END,
                        RecceProcessMonitor.ProcessStatus.SUCCESS);
                    // Posted after runStart returns, so onBundleMainFinished follows the start
                    // call on the UI thread.
                    UiThreadUtil.runOnUiThread(
                        () -> {
                          List<ReccePlugin> pluginList = manager.pluginList;
                          if (pluginList != null) {
                            for (final ReccePlugin plugin : pluginList) {
                              plugin.onBundleMainFinished();
                            }
                          }
                          RecceRenderEventHandler handler = manager.renderEventHandler;
                          if (handler != null) {
                            handler.onBundleMainFinished();
                          }
                        });
                    Logan.w(
                        "RecceCatalystInstanceImpl: runBundle",
                        3,
                        new String[] {"Recce-Android"});
                  } catch (final Throwable th) {
                    // Any failure during startup marks the bundle as not running and reports
                    // INIT_HOST_FAILED on the UI thread. The host field may still hold an instance
                    // if the failure came after it was created.
                    context.bundleRunning = false;
                    UiThreadUtil.runOnUiThread(
                        () -> {
                          final RecceInnerExceptionDispatcher contextDispatcher = context.exceptionDispatcher;
                          if (contextDispatcher != null) {
                            contextDispatcher.handleException(RecceException.INIT_HOST_FAILED, th);
                          }
                        });
                    Logan.w(
                        "RecceCatalystInstanceImpl: runBundle " + LogUtils.describe(th),
                        3,
                        new String[] {"Recce-Android"});
                  }
                });
      }
    }
  }

  /**
   * Carries the outcome of resource fetching, or the combined outcome, together with the source;
   * the source is null on failure paths.
   */
  public interface OfflineCallBack {
    void result(boolean
                        success, @Nullable RecceOfflineManagerDivaRule.RecceOfflineSource source);
  }

  public interface SoCallBack {
    void result(boolean success);
  }

  /**
   * Adapts the offline manager's callback to OfflineCallBack. On success, it writes the resolved
   * path and version into the context's host run data before signalling.
   */
  public static class RecceContextResourceReadyCallback
      implements ResourceReadyCallback {

    public final OfflineCallBack offlineCallBack;
    public final WeakReference<RecceContext> contextRef;

    public RecceContextResourceReadyCallback(RecceContext context, OfflineCallBack callBackIn) {
      this.contextRef = new WeakReference<>(context);
      offlineCallBack = callBackIn;
    }

    /**
     * Dispatches OFFLINE_RESOURCE_FAILED. It does nothing once the context has been collected or
     * has no dispatcher.
     */
    public final void reportError(String errorMessage) {
      RecceContext context = contextRef.get();
      if (context == null) {
        return;
      }
      RecceInnerExceptionDispatcher dispatcher = context.exceptionDispatcher;
      if (dispatcher == null) {
        return;
      }
      dispatcher.handleException(RecceException.OFFLINE_RESOURCE_FAILED, new Throwable(errorMessage));
    }

    @Override
    public final void onResourceError(String errorMessage) {
      Logan.w(
          "ResourceReadyCallback: onResourceError errorMessage is " + errorMessage,
          3,
          new String[] {"Recce-Android"});
      if (offlineCallBack != null) {
        offlineCallBack.result(false, null);
      }
      reportError(errorMessage);
      Log.i("RecceContext", "loadOffline onResourceError, errorMessage is " + errorMessage);
    }

    @Override
    public final void onResourceReady(
        String path,
        String offlineVersion,
        RecceOfflineManagerDivaRule.RecceOfflineSource source) {
      // If the context has been collected, failure is signalled without any report. If host run
      // data is missing, the problem is reported and failure is signalled.
      RecceContext context = contextRef.get();
      if (context == null) {
        if (offlineCallBack != null) {
          offlineCallBack.result(false, null);
        }
        return;
      }
      HostRunData data = context.getHostRunData();
      if (data == null) {
        reportError("hostRunData == null");
        if (offlineCallBack != null) {
          offlineCallBack.result(false, null);
        }
      } else {
        // These values must be stored before signalling success, because host creation reads the
        // path from the same host run data.
        data.setBundleVersion(offlineVersion);
        data.setPath(path);
        if (offlineCallBack != null) {
          offlineCallBack.result(true, source);
        }
        Log.i(
            "RecceContext",
            "loadOffline onResourceReady, path is "
                + path
                + " offlineVersion is "
                + offlineVersion);
      }
    }
  }

  /**
   * Bridge handler that, after the base panic handling, asynchronously force-checks the offline
   * file for the current bundle name and path. It reports the result as a
   * "recce_offline_file_available_check" statistic with the file's version, id, path and hash.
   * This is skipped when compat or its context is missing, or when no offline file is found.
   */
  public final class RecceBridgeHandlerDelegate extends RecceBridgeHandler {

    public RecceBridgeHandlerDelegate(
        RecceContext recceContext,
        RecceContextCompat recceContextCompat,
        RecceBridgeManager recceBridgeManager,
        RecceReportHandler recceReportHandler,
        RecceInnerExceptionDispatcher recceInnerExceptionDispatcher) {
      super(
        recceContext,
        recceContextCompat,
        recceBridgeManager,
        recceReportHandler,
        recceInnerExceptionDispatcher);
    }

    @Override
    public final void unhandledPanic(String message) {
      super.unhandledPanic(message);
      HostRunData runData = RecceContext.this.getHostRunData();
      RecceContextCompat demandCompat = RecceContext.this.compat;
      if (demandCompat != null && demandCompat.context != null) {
        final Context context = demandCompat.context;
        final RecceOfflineFile offlineFile =
            RecceOfflineFileManager.getOfflineFile(
                context.getApplicationContext(), runData.getBundleName(), runData.getPath());
        if (offlineFile != null) {
          offlineFile.asyncForceCheckAvailable(
              context.getApplicationContext(),
              success -> {
                final int recceWidthExceedBehaviorIn = DEFAULT_FLAG;
                Log.e("RecceContext", "asyncForceCheckAvailable " + offlineFile + " success " + success);
                Map<String, Object> params = new HashMap<>();
                params.put("status", success ? "success" : "fail");
                params.put("wasm_version", offlineFile.getVersion());
                params.put("wasm_name", offlineFile.getBusinessId());
                params.put("file_path", offlineFile.getFilePath(context.getApplicationContext()));
                params.put("hash", offlineFile.getHash(context.getApplicationContext()));
                RecceReportUtil.reportStatistic(compat, "recce_offline_file_available_check", params);
              });
        }
      }
    }
  }
}
