/*
 * Reports how long a template download took as a custom metric through the SDK's monitor reporter,
 * tagged with the SDK's common params plus the template id and version.
 */
package com.sankuai.waimai.mach.monitor;

import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.utils.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class MachMonitorManager {
    public static volatile MachMonitorManager instance;

    public final void reportDownloadTime(long duration, String templateId, String templateVersion, String modulePath) {
        boolean isDebuggable = MachSDKManager.getInstance().isDebuggable();
        // Debug builds always report; otherwise only a 10% sample is reported
        if (isDebuggable || (NumberUtil.hitSample(0.1f))) {
            Map<String, Number> nums = new HashMap<>();
            if (MachSDKManager.getInstance().isDebuggable()) {
                // Debug reports go under a separate metric name, so they are kept apart from the
                // sampled production figures.
                nums.put("MachDownloadTemplateTime_Test", duration);
            } else {
                nums.put("MachDownloadTemplateTime", duration);
            }
            Map<String,String> tags = MachSDKManager.getInstance().getCommonParams();
            tags.put("template_id", templateId);
            tags.put("template_version", templateVersion);
            // The module path is sent under the network_type tag key.
            tags.put("network_type", modulePath);
            MachSDKManager.getInstance().getMonitorReporter().onCatCustomReport(nums, tags);
        }
    }
}
