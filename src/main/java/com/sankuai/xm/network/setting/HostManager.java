/*
 * Chooses and holds the address Setting for the current environment. The single instance is built
 * lazily through Holder; its constructor reads the client type and environment from EnvContext and
 * calls initSetting. initSetting prefers settings parsed from the remote "IM.URL" config, then an
 * entry in settingsByEnv, then a built-in default. It publishes the result in static fields that
 * getSetting and getEnvName read, and those three methods are synchronized on the manager.
 */
package com.sankuai.xm.network.setting;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.log.BaseLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * IM地址管理
 *
 */
public class HostManager {
    /**
     * Static, so the chosen setting and environment are process-wide. initSetting writes both
     * together, so they describe the same selection.
     */
    public static Setting instance;
    public static EnvType currentEnvType;

    public short clientType;

    public final HashMap<EnvType, Setting> settingsByEnv = new HashMap<>();


    public HostManager() {
        EnvContext envContext = EnvContext.INSTANCE;
        clientType = envContext.clientType;
        // A client type of 0 is replaced by 1.
        if (clientType == 0) {
            clientType = 1;
        }
        initSetting(envContext.envType);
    }

    /**
     * Holder idiom: the instance is created when Holder is first loaded, which class
     * initialization makes thread-safe.
     */
    public static HostManager getInstance() {
        return Holder.INSTANCE;
    }

    public final synchronized Setting getSetting() {
        // If no setting has been chosen yet, this falls back to release and logs it. Every branch
        // of initSetting assigns a non-null setting, so this never returns null.
        if (instance == null) {
            BaseLog.e("HostManager.getInstance()::getSetting => use default env : release.");
            initSetting(EnvType.ENV_RELEASE);
        }
        return instance;
    }

    public final synchronized void initSetting(EnvType envType) {
        // Order of precedence: remote config first, then settingsByEnv, then the built-in default
        // for the environment.
        Setting setting = createI18nSetting(envType);
        if (setting == null) {
            setting = settingsByEnv.get(envType);
            if (setting == null) {
                switch (envType) {
                    case ENV_STAGING:
                        setting = new DefaultStagingSettings();
                        break;
                    case ENV_TEST:
                        setting = new DefaultTestSettings();
                        break;
                    case ENV_RELEASE:
                    // Any other value shares the release branch.
                    default:
                        setting = new DefaultReleaseSettings();
                        break;
                }
                BaseLog.e("HostManager.getInstance()::initSetting => use default setting: " + setting + " region:" + EnvContext.INSTANCE.getRegion());
            } else {
                BaseLog.e("HostManager.getInstance()::initSetting => use hashmap setting: " + setting + " region:" + EnvContext.INSTANCE.getRegion());
            }
        } else {
            BaseLog.e("HostManager.getInstance()::initSetting => use i18n setting: " + setting + " region:" + EnvContext.INSTANCE.getRegion());
        }
        instance = setting;
        currentEnvType = envType;
        EnvContext context = EnvContext.INSTANCE;
        // Writes the environment back so that EnvContext agrees with the chosen setting.
        if (context.envType != envType) {
            context.envType = envType;
        }
    }

    public final synchronized String getEnvName() {
        // For example, ENV_STAGING yields "st" and ENV_TEST yields "test"; any other value yields
        // "prod".
        String name = "prod";
        if (currentEnvType == EnvType.ENV_STAGING) {
            name = "st";
        } else if (currentEnvType == EnvType.ENV_TEST) {
            name = "test";
        }
        return name;
    }

    /**
     * Builds UdfSettings from the JSON stored under the compass key "IM.URL". It returns null when
     * there is no i18n source, no value, an empty value, or any error, which lets initSetting fall
     * through to the next option.
     */
    public final Setting createI18nSetting(EnvType envType) {
        Setting setting = null;
        try {
            EnvContext envContext = EnvContext.INSTANCE;
            String configBody;
            // Reads the config while holding EnvContext's lock, and maps a missing source or a
            // null value to an empty string.
            synchronized (envContext) {
                if (envContext.i18nInfo == null) {
                    configBody = "";
                } else {
                    configBody = envContext.i18nInfo.getCompassConfig("IM.URL");
                    if (configBody == null) {
                        configBody = "";
                    }
                }
            }
            BaseLog.e("HostManager createSettingByI18nInfo IM.URL value:" + configBody + " region:" + envContext.getRegion());
            if (!TextUtils.isEmpty(configBody)) {
                // Malformed JSON throws here; the exception is caught below, logged, and turned
                // into a null result.
                JSONObject configObj = new JSONObject(configBody);
                String httpUrl;
                String httpUrl2;
                String lvsTcpUrl;
                String fallbackUrl;
                String fallbackUrlLive;
                // The environment picks the key prefix: ENV_TEST reads TestHttpHost,
                // TestLvsHttpHost, TestLvsTcpHost and TestHostFallBack; staging uses St; anything
                // else uses Release. optString returns "" for absent keys, so a partial config
                // yields empty fields rather than an error.
                if (envType == EnvType.ENV_TEST) {
                    httpUrl = configObj.optString("TestHttpHost", "");
                    httpUrl2 = configObj.optString("TestLvsHttpHost", "");
                    lvsTcpUrl = configObj.optString("TestLvsTcpHost", "");
                    // The same fallback host fills both the live and the regular fallback slots.
                    fallbackUrlLive = fallbackUrl = configObj.optString("TestHostFallBack", "");
                } else if (envType == EnvType.ENV_STAGING) {
                    httpUrl = configObj.optString("StHttpHost", "");
                    httpUrl2 = configObj.optString("StLvsHttpHost", "");
                    lvsTcpUrl = configObj.optString("StLvsTcpHost", "");
                    fallbackUrlLive = fallbackUrl = configObj.optString("StHostFallBack", "");
                } else {
                    httpUrl = configObj.optString("ReleaseHttpHost", "");
                    httpUrl2 = configObj.optString("ReleaseLvsHttpHost", "");
                    lvsTcpUrl = configObj.optString("ReleaseLvsTcpHost", "");
                    fallbackUrlLive = fallbackUrl = configObj.optString("ReleaseHostFallBack", "");
                }
                // The fields are assigned after construction; they are volatile in UdfSettings.
                UdfSettings udfSettings = new UdfSettings();
                udfSettings.mEnvType = envType;
                udfSettings.mHttpUrl = httpUrl;
                udfSettings.mHttpUrl2 = httpUrl2;
                udfSettings.mLVSTcpUrl = lvsTcpUrl;
                udfSettings.mFallbackUrl = fallbackUrl;
                udfSettings.mFallbackUrlLive = fallbackUrlLive;
                setting = udfSettings;
            }
        } catch (Throwable t) {
            BaseLog.logThrowable(t);
        }
        return setting;
    }

    /**
     * Initializing this class runs the HostManager constructor, which reads EnvContext.
     */
    public static final class Holder {
        public static final HostManager INSTANCE = new HostManager();
    }
}
