/*
 * Exposes a JS-callable "log" method that forwards a script-supplied string to the SDK-wide
 * monitor reporter as a Logan report, and does nothing when no reporter is configured.
 */
package com.sankuai.waimai.machpro.module.builtin;

import com.sankuai.waimai.mach.log.LoganConstant;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.monitor.IMPMonitorReporter;

@SupportJSThread
public class MPLoganModule extends MPModule {
    public MPLoganModule(MPContext context) {
        super(context);
    }

    @JSMethod(methodName = "log")
    public void log(String logString) {
        IMPMonitorReporter monitorReporter = MPSDKManager.getInstance().monitorReporter;
        if (monitorReporter != null) {
            int reportScene = LoganConstant.reportType;

            // The first argument is fixed at 1 and the tag is the constant "machpro_log_custom",
            // so every script log is reported under the same tag whatever the caller passes.
            monitorReporter.onLoganReport(1, "machpro_log_custom", logString);
        }
    }
}
