package com.meituan.android.mrn.network;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.monitor.MRNDashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the per-API cost records of one batch invoke, sampled at sampleRate out of 10000. costMs
 * is their summed cost.
 */
class MRNRequestCommonParamManager$7 implements Runnable {
    public final MRNBundle bundle;
    public final ArrayList commonParamCostRecord;
    public final long costMs;

    @Override
    public final void run() {
        Map tags = new HashMap();
        ((HashMap<String, Object>) tags).put("bundle_name", bundle == null ? "" : bundle.name);
        ((HashMap<String, Object>) tags).put("bundle_version", bundle == null ? "" : bundle.version);
        ((HashMap<String, Object>) tags).put("apiCostRecord", commonParamCostRecord);
        int sampleRate = (Integer) MRNFeatureConfigManager.instance.getValue("sampleRate");
        // E.g. a sampleRate of 500 reports about 5% of batches.
        boolean pickout = MRNRequestCommonParamManager.random.nextInt(10000) < sampleRate;
        if (pickout) {
            Babel.log(new Log.Builder("").tag("MRNCommonParamAPICostRecord").optional(tags).reportChannel("prism-report-mrn").value(costMs).lv4LocalStatus(true).build());
            // dashboard 也需要再打一份
            MRNDashboard dashboard = new MRNDashboard();
            for (Map.Entry<String, Object> entry : ((HashMap<String, Object>) tags).entrySet()) {
                if (entry.getValue() instanceof Number) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof String) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof Boolean) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                } else if (entry.getValue() instanceof List) {
                    dashboard.addTag(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            dashboard.report("MRNCommonParamAPICostRecord", costMs);
        }
    }

    public MRNRequestCommonParamManager$7(MRNBundle bundle, ArrayList commonParamCostRecord, long costMs) {
        this.bundle = bundle;
        this.commonParamCostRecord = commonParamCostRecord;
        this.costMs = costMs;
    }
}
