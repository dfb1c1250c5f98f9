/*
 * Background action that sends one custom monitor report with the metric MachNewUser set to 1 and
 * a newUser parameter holding the constructor flag.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil;

import java.util.HashMap;
import java.util.Map;

class _BundleManager$35 extends _MachAsyncUtil.Action {
    public final boolean newUser;

    public _BundleManager$35(boolean z) {
        this.newUser = z;
    }

    @Override
    public final void execute() {
        Map<String, Number> customValues = new HashMap<>();
        customValues.put("MachNewUser", Integer.valueOf(1));
        Map<String, String> commonParams = MachSDKManager.getInstance().getCommonParams();
        // put is called directly on the map returned by getCommonParams, so that map must accept
        // writes.
        commonParams.put("newUser", String.valueOf(this.newUser));
        MachSDKManager.getInstance().getMonitorReporter().onCatCustomReport(customValues, commonParams);
    }
}
