/*
 * Lets script code report a named group of timing steps: reportSteps copies each step's name and
 * time into one MPMetricsRecord and passes it to the shared MPMonitorManager.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.text.TextUtils;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;
import com.sankuai.waimai.machpro.util.MPUtil;

@SupportJSThread
public class MPMetricsModule extends MPModule {

    @JSMethod(methodName = "reportSteps")
    public void reportSteps(String groupName, MachArray steps) {
        // An empty group name, a null array or an empty array is ignored and nothing is reported.
        if (!TextUtils.isEmpty(groupName) && steps != null && steps.size() > 0) {
            MPMetricsRecord metrics = new MPMetricsRecord(groupName);
            for (int i = 0; i < steps.size(); i++) {
                // Entries that are not maps are skipped, not treated as errors.
                if (steps.get(i) instanceof MachMap) {
                    MachMap step = (MachMap) steps.get(i);
                    String stepName = MPUtil.parseString(step.get("step"));
                    float stepTime = MPUtil.parseFloat(step.get("time"));
                    if (!TextUtils.isEmpty(stepName)) {
                        // The time is parsed as a float and then truncated toward zero, so 12.9 is
                        // stored as 12.
                        metrics.marks.put(stepName, (long) stepTime);
                    }
                }
            }
            // If every entry was skipped or had a blank step name, no record is sent.
            if (metrics.marks.size() > 0) {
                MPMonitorManager.getInstance().reportMetrics(metrics);
            }
        }
    }

    public MPMetricsModule(MPContext mpContext) {
        super(mpContext);
    }
}
