/*
 * Registers six typed keys under the group "mrn_res_report_android" when the singleton loads. The
 * keys switch resource reporting and the LRU and same-name bundle-cleanup policies on or off.
 * Getters return the three cleanup values by unboxing the stored objects, so each getter's key
 * string and cast must match its registration.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;

public class MRNResReportHornConfig {
    public static MRNResReportHornConfig instance = new MRNResReportHornConfig();

    public MRNResReportHornConfig() {
        registerConfig("enableResReport", boolean.class, true, "允许MRN资源上报");
        registerConfig("enableDownloadResCIPStorageReport", boolean.class, true, "允许MRN下载包上报到CIPStorage");
        registerConfig("enablePackageFetch", boolean.class, true, "允许MRN PackageFetch资源上报");
        registerConfig("enableLRUBundleClean", boolean.class, false, "是否开启LRU清包策略");
        // The key is spelled with a trailing "LRU", and getCleanBundleLRUMaxSize reads this exact
        // string.
        registerConfig("cleanBundleLRUMaxSizeLRU", long.class, -1L, "清理策略包大小阈值Byte");
        registerConfig("enableSameNameBundleClean", boolean.class, false, "是否开启同名包清理策略");
    }

    /**
     * Under the optimize-horn flag, keys are registered with explicit options whose enabled is
     * false. Without the flag, registerConfigDefault is used and no options are passed.
     */
    public final void registerConfig(String key, Type type, Object defValue, String description) {
        if (MRNCommonConfig.instance.isOptimizeHornEnabled()) {
            ConfigOptions options = ConfigManager.createOptions();
            options.enabled = false;
            MRNFeatureConfigManager.registerConfig(
                    key,
                    type,
                    defValue,
                    "mrn_res_report_android",
                    description,
                    options
            );
        } else {
            MRNFeatureConfigManager.registerConfigDefault(key, type, defValue,
                    "mrn_res_report_android",
                    description
            );
        }
    }

    public final boolean isSameNameBundleCleanEnabled() {
        return (Boolean) MRNFeatureConfigManager.instance.getValue("enableSameNameBundleClean");
    }

    public final boolean isLRUBundleCleanEnabled() {
        return (Boolean) MRNFeatureConfigManager.instance.getValue("enableLRUBundleClean");
    }

    /**
     * The cast to Long relies on the key being registered as long.class, with -1L as the
     * registered default.
     */
    public final long getCleanBundleLRUMaxSize() {
        return (Long) MRNFeatureConfigManager.instance.getValue("cleanBundleLRUMaxSizeLRU");
    }
}
