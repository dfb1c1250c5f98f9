/*
 * Holds the script engine choice for bundles, fed by a Horn key suffixed with the app name. The
 * constructor registers a listener that merges each fetched JSON into configData and tells
 * MRNInstancePool when rollback or the whitelist changes, then loads any cached copy as the
 * starting state. getEngineTypeForBundle builds on getAvailableEngineType, which builds on
 * getConfiguredEngineType. Rollback, the degraded flag, a missing bytecode file or a bundle
 * outside the whitelist each make the answer V8, and checkDowngradeFields is what sets degraded.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstance.EngineType;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.utils.ConversionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MRNLightEngineConfig {

    /**
     * Volatile so that the double-checked locking in getInstance can't hand another thread a
     * half-built object.
     */
    public static volatile MRNLightEngineConfig instance;

    public static MRNLightEngineConfig getInstance() {
        if (instance == null) {
            synchronized (MRNLightEngineConfig.class) {
                if (instance == null) {
                    instance = new MRNLightEngineConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Parsed by Gson; a field absent from the JSON keeps its initializer below, and engineType is
     * a number decoded through EngineType.fromValue.
     */
    @Keep
    public static class ConfigData {  // 注意：HORN 配置需要在此 @Keep
        private boolean useOkHttp = true;
        private boolean useMD5CheckBytecode = true;
        private boolean useFileRename = true;
        private boolean rollback = false;
        private int engineType = 0;
        /**
         * The default whitelist holds only an empty string, so no non-empty bundle name matches it
         * and bundles get V8 until a list arrives; the empty downgrade entry is likewise skipped
         * by checkDowngradeFields.
         */
        private List<String> bundleWhiteList = Collections.singletonList("");
        private List<String> downGradeFields = Collections.singletonList("");
    }

    public volatile ConfigData configData = new ConfigData();
    /**
     * Read by getConfiguredEngineType, where true forces V8.
     */
    public volatile boolean degraded = false;

    public MRNLightEngineConfig() {
        final String key = "mrn_light_engine_config_android_" + AppProvider.getInstance().getAppName();
        Horn.register(key, (boolean success, String result) -> {
            if (!success || TextUtils.isEmpty(result)) {
                return;
            }
            try {
                ConfigData newConfigData = ConversionUtil.getGson().fromJson(result, ConfigData.class);
                // With no earlier data to compare, or a JSON that parses to null, the new object
                // replaces configData whole; a null configData makes the three switches report
                // true and the engine V8.
                if (configData == null || newConfigData == null) {
                    configData = newConfigData;
                    return;
                }

                // 回滚状态变化，或旧白名单中有条目不在新白名单里时才更新
                boolean hornWhiteListUpdated = false;
                // A rollback flip alone counts as a change. Example with the same rollback: old
                // [a, b] and new [a, b, c] finds every old entry and keeps the old list, while new
                // [a] misses b and takes the new list; a null new list also counts.
                if (newConfigData.rollback != configData.rollback) {
                    hornWhiteListUpdated = true;
                } else {
                    List<String> newWhiteList = newConfigData.bundleWhiteList;
                    hornWhiteListUpdated = false;
                    for (String w : configData.bundleWhiteList) {
                        if (newWhiteList == null || !newWhiteList.contains(w)) {
                            hornWhiteListUpdated = true;
                            break;
                        }
                    }
                }

                // Only rollback and the whitelist are copied under this check, and the pool is
                // told about the engineType already held in configData, only when it is QUICKJS or
                // HERMES.
                if (hornWhiteListUpdated) {
                    configData.rollback = newConfigData.rollback;
                    configData.bundleWhiteList = newConfigData.bundleWhiteList;
                    try {
                        // fromValue throws IllegalArgumentException for an unknown number;
                        // swallowing it lets the fields below still be copied.
                        MRNInstance.EngineType engineType = MRNInstance.EngineType.fromValue(configData.engineType);
                        if (engineType == MRNInstance.EngineType.QUICKJS || engineType == MRNInstance.EngineType.HERMES) {
                            if (configData.rollback) {
                                MRNInstancePool.getPool().onEngineRollback(engineType);
                            } else {
                                MRNInstancePool.getPool().onEngineWhiteListChanged(engineType, configData.bundleWhiteList);
                            }
                        }
                    } catch (IllegalArgumentException ignored) {}
                }
                // These fields are copied on every successful parse, whether or not the whitelist
                // changed.
                configData.downGradeFields = newConfigData.downGradeFields;

                configData.useOkHttp = newConfigData.useOkHttp;
                configData.useMD5CheckBytecode = newConfigData.useMD5CheckBytecode;
                configData.useFileRename = newConfigData.useFileRename;
            } catch (Throwable throwable) {
                FLog.d("MRNLightEngineConfig", String.format("Failed to parse horn data with key %s", key), throwable);
            }
        });

        // Read after the listener is registered; a cached copy replaces the defaults whole and
        // does not notify MRNInstancePool.
        final String cache = Horn.accessCache(key);
        if (!TextUtils.isEmpty(cache)) {
            try {
                configData = ConversionUtil.getGson().fromJson(cache, ConfigData.class);
            } catch (Throwable throwable) {
                FLog.d("MRNLightEngineConfig", String.format("Failed to parse horn cache data with key %s", key), throwable);
            }
        }
    }

    /**
     * Example: with HERMES available and whitelist [x], bundle x gets HERMES and bundle y gets V8;
     * the entry __ALL__ admits any bundle.
     */
    public final EngineType getEngineTypeForBundle(String bundleName) {
        EngineType engineType = getAvailableEngineType();
        if (engineType == EngineType.V8) {
            return engineType;
        }
        if (configData == null || configData.bundleWhiteList == null) {
            return EngineType.V8;
        }
        if (configData.bundleWhiteList.contains("__ALL__") || configData.bundleWhiteList.contains(bundleName)) {
            return engineType;
        }
        return EngineType.V8;
    }

    public final EngineType getConfiguredEngineType() {
        EngineType engineType = EngineType.V8;
        // Rollback forces V8 before the engineType number is read at all.
        if (configData == null || configData.rollback) {
            return engineType;
        }
        if (degraded) {
            return engineType;
        }
        try {
            engineType = EngineType.fromValue(configData.engineType);
        } catch (IllegalArgumentException e) {
            HashMap<String, Object> tags = new HashMap<>();
            // An unknown engineType number is reported through Babel with that number as the
            // value, and V8 is still returned.
            Babel.c(new Log.Builder("")
                    .tag("MRNEngineTypeUnsupported")
                    .optional(tags)
                    .reportChannel("prism-report-mrn")
                    .value(configData.engineType)
                    .lv4LocalStatus(true)
                    .build());
        }
        return engineType;
    }

    public final EngineType getAvailableEngineType() {
        EngineType engineType = getConfiguredEngineType();
        if (engineType == EngineType.V8) {
            return engineType;
        }
        // A non-V8 engine is used only when the common bundle rn_mrn_base exists and has a
        // bytecode file for that engine.
        MRNBundle bundle = MRNBundleManager.sharedInstance().getCommonBundle("rn_mrn_base");
        if (bundle == null || !bundle.isByteCodeFileExistent(engineType)) {
            return EngineType.V8;
        }
        return engineType;
    }

    /**
     * Only channels 1 and 2 are checked. A scene matches when it starts with a non-empty entry:
     * entry pay and scene pay_home on channel 1 sets degraded, while the same scene on channel 3
     * does nothing.
     */
    public final void checkDowngradeFields(String scene, int channel) {
        if (channel != 2 && channel != 1) {
            return;
        }
        boolean degrade = false;
        if (!TextUtils.isEmpty(scene) && configData != null && configData.downGradeFields != null && !configData.downGradeFields.isEmpty()) {
            for (String f : configData.downGradeFields) {
                if (!TextUtils.isEmpty(f) && scene.startsWith(f)) {
                    degrade = true;
                    break;
                }
            }
        }
        // degraded is only set here, never cleared, so a later non-matching scene leaves an
        // earlier downgrade in place.
        if (degrade) {
            degraded = true;
        }
    }

    /**
     * These three switches report enabled when configData is null, the same as the true
     * initializers in ConfigData.
     */
    public final boolean isFileRenameEnabled() {
        return configData == null || configData.useFileRename;
    }

    public final boolean isMD5CheckEnabled() {
        return configData == null || configData.useMD5CheckBytecode;
    }

    public final boolean isOkHttpEnabled() {
        return configData == null || configData.useOkHttp;
    }

}
