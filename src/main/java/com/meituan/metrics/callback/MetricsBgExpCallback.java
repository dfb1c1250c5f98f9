/*
 * Supplies BgExceptionReporter with background-exception settings from the cached Horn config
 * under metrics_bg_exception. enable() both parses the settings into fields and decides the
 * feature switch, and each getter returns only what the last enable() call stored, so values stay
 * at Java defaults (false, 0, null) until it runs. The registered Horn callback only logs changes
 * and does not update the fields.
 */
package com.meituan.metrics.callback;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.BgExceptionReporter;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONObject;

public class MetricsBgExpCallback implements BgExceptionReporter.Callback {

    public boolean enabled;
    public int sampleRate;
    public boolean lagReportEnabled;
    public int thresholdValue;
    public int pageListSaveCount;
    public JSONObject bgExceptionActivityJson = null;
    public JSONObject loadConfigObject = null;

    @Override
    public final boolean enable() {
        //是否支持后台异常上报，默认不支持
        try {
            String config = Horn.accessCache("metrics_bg_exception");
            Horn.register("metrics_bg_exception", new ConfigLogCallback(this));
            // With no cached config the fields keep their earlier values; page_list_save_num
            // defaults to 5 only when a config exists without that key.
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                enabled = jsonObject.optBoolean("enable", false);
                sampleRate = jsonObject.optInt("sample", 0);
                lagReportEnabled = jsonObject.optBoolean("reportLag", false);
                thresholdValue = jsonObject.optInt("threshold", 0);
                pageListSaveCount = jsonObject.optInt("page_list_save_num", 5);
                bgExceptionActivityJson = jsonObject.optJSONObject("bg_exception_activity_map");
                loadConfigObject = jsonObject.optJSONObject("load_config");
                XLog.logFormat("Metrics.BgExp", "init horn: %s", config);
            }
        } catch (Throwable ignore) {
            // A parse error turns the switch off but leaves any fields already set by this call in
            // place.
            enabled = false;
        }

        // Outside the main process this returns false even when enabled is true, though the
        // settings were still parsed above.
        if (!ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            XLog.debug("Metrics.BgExp", "not main process, return");
            return false;
        }

        return enabled;
    }

    @Override
    public final JSONObject bgExceptionActivityMap() {

        return bgExceptionActivityJson;
    }

    @Override
    public final JSONObject loadConfigJson() {
        return loadConfigObject;
    }

    @Override
    public final int pageListSaveNum() {
        return pageListSaveCount;
    }

    @Override
    public final boolean reportLag() {
        return lagReportEnabled;
    }

    @Override
    public final int sample() {
        return sampleRate;
    }

    @Override
    public final int threshold() {
        return thresholdValue;
    }

    static class ConfigLogCallback implements HornCallback {
        public final MetricsBgExpCallback callback;

        public ConfigLogCallback(MetricsBgExpCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onChanged(boolean b, String s) {
            XLog.logFormat("Metrics.BgExp", "enable: %b config: %s", this.callback.enabled, s);
        }
    }
}
