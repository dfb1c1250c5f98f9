// Stand-in for MRN's bundle management Horn config: its switch is registered in MRN's config registry (default off).
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;

public class MRNBundleManageHornConfig {
    public static final MRNBundleManageHornConfig instance = new MRNBundleManageHornConfig();

    public MRNBundleManageHornConfig() {
        MRNFeatureConfigManager.registerConfigDefault("MRNBundleManage.reportMultiVersion", boolean.class, false,
                "mrn_bundle_manage_android", "report bundles loaded in several versions");
    }

    public final boolean isReportMultiVersion() {
        return (Boolean) MRNFeatureConfigManager.instance.getValue("MRNBundleManage.reportMultiVersion");
    }
}
