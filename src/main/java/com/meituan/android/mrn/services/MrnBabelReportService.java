/*
 * Checks a report request, adds container details and, when a context is given, engine bundle
 * details to its options, then sends it through Babel on the chosen channel. Each failed check
 * logs and returns defaultResult. Babel.report is reached only when the param is non-null, any
 * horn key is switched on, the tag and options are non-empty, and any given context resolves to an
 * instance with a bundle.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.base.service.IMrnService;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportParam;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportResult;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.android.mrn.utils.config.ConfigManager;

import java.util.HashMap;

public class MrnBabelReportService implements IMrnService {
    public static final String TAG = "MrnBabelReportService";
    /**
     * Used when the request gives no channel or an empty one.
     */
    private static final String DEFAULT_CHANNEL = "prism-report-mrn";

    @Override
    public final Object invoke(Object o) {
        MrnBabelReportParam param = (MrnBabelReportParam) o;
        if (param == null) {
            FLog.i(TAG, "invoke: param\u4e3anull");
            return MrnBabelReportResult.defaultResult;
        }
        // A blank horn key skips the feature check entirely, so gating applies only to requests
        // that name a key.
        if (!TextUtils.isEmpty(param.hornKey) && !canReport(param.hornKey)) {
            FLog.i(TAG, "invoke: Horn\u5173\u95ed");
            return MrnBabelReportResult.defaultResult;
        }
        if (TextUtils.isEmpty(param.tag)) {
            FLog.i(TAG, "invoke: Tag\u53c2\u6570\u975e\u6cd5");
            return MrnBabelReportResult.defaultResult;
        }
        String channel = !TextUtils.isEmpty(param.channel) ? param.channel : DEFAULT_CHANNEL;
        if (param.options.size() == 0) {
            FLog.i(TAG, "invoke: Options\u53c2\u6570\u975e\u6cd5");
            return MrnBabelReportResult.defaultResult;
        }
        // The keys added below go into this new map, not the caller's options. Caller entries with
        // the same names are overwritten.
        HashMap<String, Object> options = new HashMap<>(param.options);
        if (param.context != null) {
            MRNInstance mrnInstance = MRNEngineUtils.getMRNInstance(param.context);
            if (mrnInstance == null) {
                FLog.i(TAG, "invoke: \u5f15\u64ce\u72b6\u6001\u5f02\u5e38");
                return MrnBabelReportResult.defaultResult;
            }
            MRNBundle mrnBundle = mrnInstance.bundle;
            if (mrnBundle == null) {
                FLog.i(TAG, "invoke: \u5f15\u64ce\u72b6\u6001\u5f02\u5e38");
                return MrnBabelReportResult.defaultResult;
            }
            Activity activity = param.context.getCurrentActivity();
            // Stays empty when there is no activity or intent; otherwise it takes whatever
            // getDataString returns.
            String url = "";
            if (activity != null && activity.getIntent() != null) {
                url = activity.getIntent().getDataString();
            }
            options.put("portal_url", url);
            options.put("component_name", mrnInstance.componentName);
            options.put("bundle_name", mrnBundle.name);
            options.put("bundle_version", mrnBundle.version);
            options.put("mrn_version", mrnBundle.rnVersion);
        }
        // These two keys are added whether or not a context was given.
        options.put("containerName", "MRN");
        options.put("env", Environments.getEnvironmentName());

        FLog.i(TAG, "invoke: channel->" + channel + ", tag->" + param.tag);
        Babel.report(new Log.Builder("")
                .tag(param.tag)
                .optional(options)
                .reportChannel(channel)
                .build());

        // Only a sent report returns fallbackResult, while every early exit returns defaultResult,
        // so callers can tell the two apart.
        return MrnBabelReportResult.fallbackResult;
    }

    // Reporting is allowed only when the feature config holds Boolean true for the key
    private boolean canReport(String key) {
        ConfigManager configManager = MRNFeatureConfigManager.instance;
        Object value = null;
        if (key != null && key.length() > 0) {
            try {
                // A thrown exception or a non-Boolean value leaves value null, so canReport
                // returns false. For example, a config holding the string "true" does not allow
                // reporting.
                Object raw = configManager.getValue(key);
                if (Boolean.class.isInstance(raw)) {
                    value = raw;
                }
            } catch (Exception e) {
            }
        }
        Boolean target = (Boolean) value;
        return target != null && target;
    }
}
