/*
 * Sets up weaving from the remote "ffp_config" setting. init stores the shell and config, applies
 * the cached config at once, registers for later changes with device-level defaults, and loads
 * blank-page settings when an Application is available. updateConfig merges the JSON into the
 * shared RemoteConfig.INSTANCE. The first time it sees enable true, it builds one weaver for the
 * process: a server started on a background thread in the main process, or the socket client
 * elsewhere. It then installs the native instrumentation and publishes the weaver to Weaver's
 * static fields. ChainedWeaver forwards every call to two weavers in turn.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.weaver.impl.blank.BlankConfig;
import com.meituan.android.common.weaver.impl.blank.Blanks;
import com.meituan.android.common.weaver.impl.natives.FFPInstrument;
import com.meituan.android.common.weaver.impl.natives.FFPNative;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.interfaces.IWeaver;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.IOUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import java.util.HashMap;

import org.json.JSONObject;

public class WeaverProxy {

  /**
   * This is volatile because updateConfig reads it outside the lock in its double check. It stays
   * null until a config with enable true has been applied.
   */
  public static volatile IWeaver weaver;

  @WorkerThread
  public static void init(
      @NonNull final Context context,
      @NonNull final IShell iShell,
      @Nullable final IFFPConfig config) {
    // Falls back to the given context when it has no application context.
    final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    Inner.shell = iShell;
    ffpConfig = config;

    // Applying the cached value first lets the weaver be created at startup without waiting for a
    // fresh fetch.
    updateConfig(Horn.accessCache("ffp_config"), appContext);
    HashMap<String, Object> defaultValues = new HashMap<>();
    final DeviceUtil.LEVEL deviceLevel = DeviceUtil.getDeviceLevel(context);
    // This maps the device level ordinal to a number: ordinal 2 gives 90, 3 gives 50, 4 gives 10,
    // and any other ordinal gives -1. These defaults go to all three Horn requests below.
    switch (deviceLevel.ordinal()) {
      case 2:
        defaultValues.put("deviceLevel", 90);
        break;
      case 3:
        defaultValues.put("deviceLevel", 50);
        break;
      case 4:
        defaultValues.put("deviceLevel", 10);
        break;
      default:
        defaultValues.put("deviceLevel", -1);
    }
    // Results that arrive with enable false are ignored, so RemoteConfig keeps its current values.
    Horn.register("ffp_config", new HornCallback() {
      @Override
      public void onChanged(boolean enable, String result) {
        if (enable) {
          updateConfig(result, appContext);
        }
      }
    }, defaultValues);

    Horn.preload("fsp2-mmp-config", defaultValues);

    // blanks
    final Blanks blanks = Blanks.getInstance();
    // When neither the context nor its application context is an Application, the blank settings
    // are skipped and Blanks stays as it was.
    Application application;
    if (context instanceof Application) {
      application = (Application) context;
    } else {
      Context applicationContext = context.getApplicationContext();
      application = applicationContext instanceof Application ? (Application) applicationContext : null;
    }
    if (application != null) {
      Horn.preload("weaver_blank", defaultValues);
      String blankConfig = Horn.accessCache("weaver_blank");
      // An empty cache or the literal text "null" leaves the blank config and Blanks.enabled
      // unchanged.
      if (!TextUtils.isEmpty(blankConfig) && !"null".equals(blankConfig)) {
        try {
          blanks.config = new BlankConfig(blankConfig);
          Blanks.enabled = blanks.config.enable;
        } catch (Throwable t) {
          blanks.errorReporter.report(t, null);
          Blanks.enabled = false;
        }
      }
    }
  }

  @VisibleForTesting
  public static void updateConfig(@Nullable String config, @NonNull Context context) {
    // An empty or null config returns early, which also skips the weaver creation below.
    if (TextUtils.isEmpty(config)) {
      return;
    }

    RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
    try {
      JSONObject object = new JSONObject(config);
      // Keys read with the current field as fallback keep that value when absent. Keys with a
      // fixed fallback, such as delay (2000) or page_step (false), are reset on every update when
      // missing. Map and set fields are replaced by whatever FFPUtil returns for a missing key.
      remoteConfig.enable = object.optBoolean("enable", remoteConfig.enable);
      remoteConfig.timeout = object.optLong("timeout", remoteConfig.timeout);
      remoteConfig.attachDataTimeout = object.optInt("attach_data_timeout", remoteConfig.attachDataTimeout);
      remoteConfig.grids = object.optInt("grids", remoteConfig.grids);
      remoteConfig.delay = object.optInt("delay", 2000);
      remoteConfig.renderSample = object.optDouble("renderSample", remoteConfig.renderSample);
      remoteConfig.activity2Sample = FFPUtil.toMap(object.optJSONObject("activity2Sample"));
      remoteConfig.activity2Timeout = FFPUtil.toMap(object.optJSONObject("activity2timeout"));
      remoteConfig.activity2Grids = FFPUtil.toMap(object.optJSONObject("activity2grids"));
      remoteConfig.ignoreActivities = FFPUtil.toStringSet(object.optJSONArray("ignore_activity"));
      remoteConfig.pageStackIgnorePages = FFPUtil.toStringSet(object.optJSONArray("page_stack_ignore_pages"));
      remoteConfig.nativeFragments = FFPUtil.toStringSet(object.optJSONArray("native_fragment"));
      remoteConfig.nonFullPages = FFPUtil.toStringSet(object.optJSONArray("non_full_page"));
      remoteConfig.abConfig = remoteConfig.parseAb(object.optJSONObject("ab"));
      remoteConfig.correctPages = FFPUtil.toStringSet(object.optJSONArray("correct_pages"));
      remoteConfig.imageDetectPages = FFPUtil.toStringSet(object.optJSONArray("image_detect_pages"));
      FFPUtil.toStringSet(object.optJSONArray("live_detect_pages"));
      remoteConfig.emptyTextDetectPages = FFPUtil.toStringSet(object.optJSONArray("empty_text_detect_pages"));
      remoteConfig.ignoreTexts = FFPUtil.toStringSet(object.optJSONArray("ignore_texts"));
      FFPUtil.toStringSet(object.optJSONArray("map_detect_pages"));
      remoteConfig.bottomDetectPages = FFPUtil.toStringSet(object.optJSONArray("bottom_detect_pages"));
      remoteConfig.clsDetectPages = FFPUtil.toStringSet(object.optJSONArray("cls_detect_pages"));
      FFPUtil.toStringSet(object.optJSONArray("litho_detect_pages"));
      FFPUtil.toStringSet(object.optJSONArray("litho_image_detect_pages"));
      remoteConfig.correctMscPages = FFPUtil.toStringSet(object.optJSONArray("correct_msc_pages"));
      FFPUtil.toStringSet(object.optJSONArray("correct_msc_start"));
      remoteConfig.correctClsPages = FFPUtil.toStringSet(object.optJSONArray("correct_cls_pages"));
      remoteConfig.featureSwitch = FFPUtil.toMap(object.optJSONObject("feature_switch"));
      remoteConfig.selfRenderConfig = FFPUtil.toMap(object.optJSONObject("self_render_config"));
      remoteConfig.ignoreFilterPages = FFPUtil.toStringSet(object.optJSONArray("ignore_filter_pages"));
      remoteConfig.pageStep = object.optBoolean("page_step", false);
      remoteConfig.gridView = object.optBoolean("grid_view", false);
      remoteConfig.clsCycleLength = object.optInt("cls_cycle_length", 200);
      remoteConfig.clsCycleNum = object.optInt("cls_cycle_num", 5);
      remoteConfig.clsThreshold = object.optDouble("cls_threshold", 0.02);
      remoteConfig.customLinkEnable = object.optBoolean("custom_link_enable", false);
      remoteConfig.parseIgnoreImages(object.optJSONArray("ignore_images"));
      remoteConfig.enableDoubleViewTreeCls = object.optBoolean("enable_double_view_tree_cls", remoteConfig.enableDoubleViewTreeCls);
      remoteConfig.quadTreeMaxObject = object.optInt("quad_tree_max_object", 4);
    } catch (Throwable t) {
      remoteConfig.errorReporter.report(t, null);
    }

    // Double-checked locking under the class lock creates the weaver once. A later config with
    // enable false does not remove it.
    if (RemoteConfig.INSTANCE.enable && weaver == null) {
      synchronized (WeaverProxy.class) {
        if (weaver == null) {
          final AbsWeaver m;

          if (ProcessUtils.isMainProcess(context)) {
            final WeaverImplMain main = new WeaverImplMain(context);
            m = main;
            // startServer runs on its own thread, so init is not blocked. If it throws, the main
            // weaver is closed, but it is still published below.
            Jarvis.newThread(
                "weaver-accept",
                    new Runnable() {
                      @Override
                      public void run() {
                        try {
                          main.startServer();
                        } catch (Throwable t) {
                          t.printStackTrace();
                          IOUtils.closeQuietly(main);
                        }
                      }
                    }
                  ).start();
          } else {
            m = new WeaverImplSubProcess(context);
          }

          // FFPNative.enabled makes the instrumentation install happen at most once per process.
          if (!FFPNative.enabled) {
            FFPNative.enabled = true;
            // only succeeds when the MRN container is available
            try {
              // The read of MRNBaseActivity.count throws if the class cannot be loaded. The empty
              // catch lets the instrumentation install below go ahead anyway.
              int probe = MRNBaseActivity.count;
              PagePathHelper.NativePathHelper.mrnActivityClass = MRNBaseActivity.class;
            } catch (Throwable ignore) {}
            try {
              // If the install fails, the error is printed and the weaver is still published.
              ArbiterHook.addMTInstrumentation(new FFPInstrument());
            } catch (Throwable t) {
              t.printStackTrace();
            }
          }

          // Weaver's static fields are set before the volatile weaver field. Any thread that sees
          // weaver non-null therefore also sees these writes.
          Weaver.extension = new ExtensionImpl();
          Weaver.weaver = m;
          // The page step factory is installed only if page_step was true when the weaver was
          // created. Later updates do not add it.
          if (RemoteConfig.INSTANCE.pageStep) {
            Weaver.pageStepFactory = new PageStepFactoryImpl();
          }
          weaver = m;
        }
      }
    }
  }

  /**
   * Set by init and may be null.
   */
  @Nullable
  public static IFFPConfig ffpConfig;

  /**
   * Forwards enabled results to updateConfig, passing no Context.
   */
  static final class ConfigChangeCallback implements HornCallback {
    @Override
    public final void onChanged(boolean enable, String result) {
      if (enable) {
        WeaverProxy.updateConfig(result, null);
      }
    }
  }

  /**
   * Calls go to first, then to second. Both fields must be set before use, and an exception from
   * first means second is not called.
   */
  static final class ChainedWeaver implements IWeaver {
    public IWeaver first;
    public IWeaver second;

    @Override
    public final <T> void registerListener(@NonNull T listener, Class<T> eventClass) {
      first.registerListener(listener, eventClass);
      second.registerListener(listener, eventClass);
    }

    @Override
    public final <T> void unregisterListener(@NonNull T listener, Class<T> eventClass) {
      first.unregisterListener(listener, eventClass);
      second.unregisterListener(listener, eventClass);
    }

    @Override
    public final void weave(@NonNull WeaverEvent event) {
      first.weave(event);
      second.weave(event);
    }
  }
}
