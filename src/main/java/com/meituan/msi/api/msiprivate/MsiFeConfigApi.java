/*
 * Forwards front-end configuration to the front end as an "onMsiFeConfigChange" event, filtered by
 * the calling container's env and bizTag. registerMsiFeConfigChange stores the dispatcher, bizTag
 * and env taken from the calling context. It builds one change callback per instance, replays any
 * config MsiFeConfig already holds, and then adds the callback to the shared MsiFeConfig callback
 * list. onDestroy takes it back off that list. Both steps lock on MsiFeConfig.class. Between
 * registration and destruction, onPause sends an "onContainerPause" event through the same
 * dispatcher.
 */
package com.meituan.msi.api.msiprivate;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.util.MsiFeConfig;
import com.sankuai.common.utils.CollectionUtils;

import java.util.List;

/**
 * bizTag, env and dispatcher are overwritten by each successful registration, and the callback
 * reads these fields each time it fires, so it always filters by the latest registration.
 */
public class MsiFeConfigApi implements IMsiApi, IContainerLifeCycle {
    /**
     * business tag.
     */
    @VisibleForTesting
    public String bizTag = "";
    /**
     * env.
     */
    @VisibleForTesting
    public String env = "";

    public IMsiDispatcher dispatcher;

    public MsiFeConfig.HornChangeCallback hornCallback;

    @MsiApiMethod(name = "registerMsiFeConfigChange", request = FeConfigChangeParam.class, scope = "private")
    public void registerMsiFeConfigChange(final FeConfigChangeParam changeParam, final MsiContext context) {
        // A null or empty msiFeVersion is rejected with error code 1 before any state is stored or
        // any callback is registered.
        if (TextUtils.isEmpty(changeParam.msiFeVersion)) {
            context.onError("unsupport FeVersion", MSIError.createError(1));
        } else if (context.getContainerInfo() == null) {
            context.onError("getContainerInfo is null", MSIError.createError(2));
        } else {
            dispatcher = context.getMsiDispatcher();
            bizTag = context.getContainerInfo().bizTag;
            env = context.getContainerInfo().env;
            // The callback is created only on the first successful call. Later calls reuse it, so
            // the changeParam it captured, and with it msiFeVersion, stays the one from that first
            // call.
            if (hornCallback == null) {
                hornCallback = new MsiFeConfig.HornChangeCallback() {
                    @Override
                    public final void onChanged(MsiFeConfig.FeConfig feConfig) {
                        // Nothing is dispatched while env or bizTag is empty or the config is
                        // null, so a listener only fires after a registration supplied both.
                        if (!TextUtils.isEmpty(env) && !TextUtils.isEmpty(bizTag) && feConfig != null) {
                            FeEventData feEventData = new FeEventData();
                            if (!CollectionUtils.isNullOrEmpty(feConfig.fieldsReportConfig)) {
                                for (MsiFeConfig.FieldsReportConfigBean fieldsReportConfigBean : feConfig.fieldsReportConfig) {
                                    // Only the first entry whose env matches is used. The break
                                    // below runs even when the version check fails, so later
                                    // entries with the same env are never tried.
                                    if (env.equals(fieldsReportConfigBean.env)) {
                                        // 版本号与 minMsiFeVersion 均不为空, 且当前版本号不小于 minMsiFeVersion 时才下发配置
                                        boolean versionSupported = !TextUtils.isEmpty(changeParam.msiFeVersion) &&
                                                !TextUtils.isEmpty(fieldsReportConfigBean.minMsiFeVersion) &&
                                                Long.parseLong(changeParam.msiFeVersion) >= Long.parseLong(fieldsReportConfigBean.minMsiFeVersion);

                                        if (versionSupported) {
                                            feEventData.fieldsReportSwitch = fieldsReportConfigBean.fieldsReportSwitch;
                                            // The default rate is set first and replaced by the
                                            // first sampleConfig whose bundleIds contains bizTag.
                                            // With bizTag "a" and sampleConfigs [{bundleIds [b],
                                            // 0.5}, {bundleIds [a], 0.2}], the rate becomes 0.2.
                                            feEventData.sampleRate = fieldsReportConfigBean.defaultSampleRate;
                                            feEventData.filterApis = fieldsReportConfigBean.filterApis;
                                            if (fieldsReportConfigBean.sampleConfig != null) {
                                                for (MsiFeConfig.FieldsReportConfigBean.SampleConfigBean config :
                                                        fieldsReportConfigBean.sampleConfig) {
                                                    if (config.bundleIds != null && config.bundleIds.contains(bizTag)) {
                                                        feEventData.sampleRate = config.sampleRate;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            // switchConfigs is passed through as raw JSON, independent of the env
                            // and version checks above.
                            if (feConfig.switchConfigs != null) {
                                feEventData.switchConfigs = feConfig.switchConfigs;
                            }

                            // Containers are scanned in order. A container whose env matches but
                            // has no bizConfig for bizTag does not stop the search. The first
                            // bizTag match ends both loops, and bizFEConfig stays null when there
                            // is none.
                            if (feConfig.bizContainerConfigs != null && feConfig.bizContainerConfigs.size() > 0) {
                                containerLoop:
                                for (int i = 0; i < feConfig.bizContainerConfigs.size(); i++) {
                                    MsiFeConfig.BizContainerConfig bizContainerConfig = feConfig.bizContainerConfigs.get(i);
                                    if (env.equals(bizContainerConfig.env) && bizContainerConfig.bizConfigs != null) {
                                        for (MsiFeConfig.BizConfig bizConfig :
                                                bizContainerConfig.bizConfigs) {
                                            if (bizTag.equals(bizConfig.bizTag)) {
                                                feEventData.bizFEConfig = new BizFEConfig();
                                                feEventData.bizFEConfig.useFeSampleRate = bizConfig.useFeSampleRate;
                                                break containerLoop;
                                            }
                                        }
                                    }
                                }
                            }
                            // dispatcher comes from the context at registration and may be null,
                            // in which case the computed data is dropped.
                            if (dispatcher != null) {
                                dispatcher.dispatchEvent("private", "onMsiFeConfigChange", feEventData);
                            }
                        }
                    }

                };
            }
            // Replaying and adding under one lock means the callback is added right after it has
            // seen the config held at that moment.
            synchronized (MsiFeConfig.class) {
                // 已有配置时先手动触发一次回调, 再添加callback监听
                if (MsiFeConfig.feConfig != null) {
                    hornCallback.onChanged(MsiFeConfig.feConfig);
                }
                MsiFeConfig.hornChangeCallbacks.add(hornCallback);
            }
            // Success carries no payload. Config data only reaches the front end through
            // dispatched events.
            context.onSuccess(null);
        }
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
        // The pause event is only sent once a registration has stored a dispatcher.
        if (dispatcher != null) {
            dispatcher.dispatchEvent("private", "onContainerPause", null);
        }
    }

    /**
     * Event payload. Fields no config matched keep Java defaults: false, 0 and null.
     */
    @MsiSupport
    public static class FeEventData {
        public boolean fieldsReportSwitch;
        public float sampleRate;
        public List<String> filterApis;
        public BizFEConfig bizFEConfig;
        public JsonElement switchConfigs;
    }

    @MsiSupport
    public static class BizFEConfig {
        public boolean useFeSampleRate;
    }

    @Override
    public final void onCreate() {

    }

    @Override
    public final void onDestroy() {
        // Removal is skipped when registration never succeeded, since no callback was created
        // then.
        if (hornCallback != null) {
            synchronized (MsiFeConfig.class) {
                MsiFeConfig.hornChangeCallbacks.remove(hornCallback);
            }
        }
    }
}
