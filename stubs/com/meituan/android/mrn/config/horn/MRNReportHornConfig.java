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
    }

    public boolean isEnabled(String name) {
        Object list = MRNFeatureConfigManager.instance.getValue("mrnReport.disabled");
        return !(list instanceof List && ((List<?>) list).contains(name));
    }
}
