/*
 * Configures the Patron monitor from the Horn key metrics_patron, registering with the device
 * manufacturer as a parameter. init parses the cached config into fields and copies them into
 * configJson under the names the monitor reads, enable decides whether to run, and getLibLoader
 * loads native libraries through DynLoader. init has to run before enable, because enable reads
 * mainProcessOnly, which stays false until parsed.
 */
package com.meituan.metrics.callback;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.metrics.IMetricsLibLoader;
import com.meituan.metrics.IMetricsPluginConfig;
import com.meituan.metrics.IRuntimeCallback;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.RuntimeCallback;
import com.meituan.miscmonitor.callback.PatronCallback;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MetricsPatronCallback extends PatronCallback {

  public boolean enabled;
  public boolean autoShrink;
  public boolean mainProcessOnly;
  public float shrinkThreshold;
  public int shrinkStep;
  public int checkPeriod;
  public int lowerLimit;
  public JSONObject configJson = new JSONObject();

  @Override
  public final boolean enable() {

    // 32bit 支持
    if (ProcessUtils.is64Bit()) {
      XLog.warn(TAG, "64 bit, return!");
      return false;
    }

    if (mainProcessOnly && !ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
      XLog.warn(TAG, "not main process, return!");
      return false;
    }
    return enabled;
  }

  private final static String TAG = "Metrics.Patron";

  @Override
  public final IMetricsPluginConfig init() {

    String config = Horn.accessCache("metrics_patron");
    HashMap<String, Object> test = new HashMap<>();
    String manufacture = Build.MANUFACTURER;
    test.put("manufacture", manufacture);
    XLog.debug(TAG, "manufacture: " + manufacture);

    Horn.register("metrics_patron", new ConfigLogCallback(), test);

    // The literal string null is treated like an empty config, leaving every field and configJson
    // unchanged.
    if (!("null".equals(config) || TextUtils.isEmpty(config))) {
      try {
        JSONObject jsonObject = new JSONObject(config);
        enabled = jsonObject.optBoolean("enable", false);
        autoShrink = jsonObject.optBoolean("auto", false);
        // main_process defaults to true, and check_period to Integer.MAX_VALUE, when absent.
        mainProcessOnly = jsonObject.optBoolean("main_process", true);
        shrinkThreshold = (float) jsonObject.optDouble("shrink_threshold", 1);
        shrinkStep = jsonObject.optInt("shrink_step", 0);
        checkPeriod = jsonObject.optInt("check_period", Integer.MAX_VALUE);
        lowerLimit = jsonObject.optInt("lower_limit", 0);

        IRuntimeCallback iRuntimeCallback = MetricsRuntime.getInstance().callback;
        // debuggable is true only when a runtime callback exists and its testEnv is set; an
        // exception here or below is caught and logged after the fields above were set, leaving
        // configJson partly filled.
        configJson.put("debuggable", iRuntimeCallback != null && ((RuntimeCallback) iRuntimeCallback).testEnv);

        configJson.put("main_process", mainProcessOnly);
        configJson.put("auto", autoShrink);
        // Keys are renamed for the monitor: shrink_threshold goes out as period_of_shrink and
        // check_period as period_of_check.
        configJson.put("period_of_shrink", shrinkThreshold);
        configJson.put("shrink_step", shrinkStep);
        configJson.put("period_of_check", checkPeriod);
        configJson.put("lower_limit", lowerLimit);
      } catch (Throwable e) {
        XLog.error(TAG, "initHorn", e);
      }
    } else {
      XLog.warn(TAG, "Empty Config, Return!");
    }
    // Returns itself whether or not parsing succeeded.
    return this;
  }

  @Override
  public final JSONObject config() {
    return configJson;
  }

  @Override
  public final IMetricsLibLoader getLibLoader() {
    return new DynLibLoader();
  }

  static class ConfigLogCallback implements HornCallback {
    public ConfigLogCallback() {
    }

    @Override
    public final void onChanged(boolean b, String s) {
      XLog.debug("Metrics.Patron", "Config Changed: " + (s == null ? "" : s));
    }
  }

  static class DynLibLoader implements IMetricsLibLoader {
    public DynLibLoader() {
    }

    @Override
    public final boolean loadLibrary(String libName) {
      boolean res = false;
      // When the library is already available it is loaded and the load result returned.
      if (DynLoader.available(ContextProvider.getInstance().getContext(), libName, 1)) {
        res = DynLoader.load(libName);
        XLog.debug("Metrics.Patron", "load res " + res);
        return res;
      }
      // so 不可用时触发下载
      ArrayList<String> list = new ArrayList<>();
      list.add(libName);
      DynParams params = new DynParams.DynParamsBuilder().params;
      params.soFileParams = list;
      DynLoader.toggleDownload(null, params, false);
      return res;
    }
  }
}
