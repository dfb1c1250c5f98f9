// Stands in for the live core's remote-config holder of the vod player: the parsed player and RTC configs and its switches.
package com.sankuai.meituan.mtlive.core;

import com.google.gson.Gson;
import com.sankuai.meituan.mtlive.core.bean.MTRtcConfig;
import com.sankuai.meituan.mtlive.core.bean.MTVodPlayerConfig;

public class EngineHornSelector {
    private static volatile EngineHornSelector instance;

    public final Gson gson = new Gson();
    /** Null until a config arrives. */
    public volatile MTVodPlayerConfig playerConfig;
    /** The RTC config of the last enabled change; null until one arrives. */
    public volatile MTRtcConfig rtcConfig;
    public volatile boolean globalPlayerCacheEnabled;
    public volatile boolean reporterSdkV2Enabled;
    public volatile boolean playerManagerCountReportEnabled;

    public static EngineHornSelector getInstance() {
        if (instance == null) {
            synchronized (EngineHornSelector.class) {
                if (instance == null) instance = new EngineHornSelector();
            }
        }
        return instance;
    }

    /** Parses the horn value; a malformed value leaves the current config. */
    public void parsePlayerConfig(String json) {
        try {
            MTVodPlayerConfig config = gson.fromJson(json, MTVodPlayerConfig.class);
            if (config != null) playerConfig = config;
        } catch (Exception ignored) {
        }
    }

    public MTVodPlayerConfig getVodPlayerConfig() {
        return playerConfig;
    }

    public MTVodPlayerConfig getConfig() {
        return playerConfig;
    }

    public boolean isGlobalPlayerCacheEnabled() {
        return globalPlayerCacheEnabled;
    }

    public boolean isReporterSdkV2Enabled() {
        return reporterSdkV2Enabled;
    }

    public boolean isPlayerManagerCountReportEnabled() {
        return playerManagerCountReportEnabled;
    }
}
