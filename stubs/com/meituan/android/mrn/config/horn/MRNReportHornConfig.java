// Stand-in for MRN's report switches: a report is on unless its name is in the registry's "mrnReport.disabled" list.
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;

import java.util.List;

public class MRNReportHornConfig {
    public static final MRNReportHornConfig instance = new MRNReportHornConfig();

    public MRNReportHornConfig() {
        MRNFeatureConfigManager.registerConfig("mrnReport.disabled", new TypeToken<List<String>>() {}.getType(),
                null, "mrn_report_config_android", "关闭的上报", ConfigManager.createOptions());
        // The network reporter's switches: on, DefaultNetWorkReport's capacity of 10, and a rate of 0,
        // which its sampling reads as one in 100000.
        MRNFeatureConfigManager.registerConfigDefault("MRNReportHornConfig.enableReportNetwork", Boolean.class, true, "mrn_report_config_android", null);
        MRNFeatureConfigManager.registerConfigDefault("MRNReportHornConfig.reportNetworkMaxCapacity", Integer.class, 10, "mrn_report_config_android", null);
        MRNFeatureConfigManager.registerConfigDefault("MRNReportHornConfig.networkSampleRate", Integer.class, 0, "mrn_report_config_android", null);
    }

    public boolean isEnabled(String name) {
        Object list = MRNFeatureConfigManager.instance.getValue("mrnReport.disabled");
        return !(list instanceof List && ((List<?>) list).contains(name));
    }
}
