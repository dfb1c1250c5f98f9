/*
 * Wraps a core IMTVodPlayer and passes most calls to it, adding logging, playback statistics in
 * MTVodPlayerStatistic, event reporting through an optional IMTVodReportEventHandler, pooling
 * through MTPlayerManagerController, and sharing under a global player cache keyed by shareKey.
 * The constructor builds a default init config, raises the static player count, obtains a report
 * handler when the reporter SDK V2 is enabled, creates the manager controller, and ends with
 * initConfig. Play events from the core player pass through a wrapping listener installed by
 * setVodListener, which stamps the current URL and feeds the statistic, the report handler and
 * then the caller's listener. release undoes construction through cleanup, but under the global
 * cache only after the share controller agrees to remove the player. getDebugInfo merges the core
 * player's debug map with statistic values for the on-screen debug overlay.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.report.api.IMTVodReportEventHandler;
import com.sankuai.meituan.player.report.api.MTVodPlayerReportConfig;
import com.sankuai.meituan.player.report.api.MTVodReportHandlerFactory;
import com.sankuai.meituan.player.report.api.MTVodReportHandlerUtils;
import com.sankuai.meituan.player.vodlibrary.flowrate.VodFlowRateManager;
import com.sankuai.meituan.player.vodlibrary.manager.MTPlayerManagerController;
import com.sankuai.meituan.player.vodlibrary.manager.share.DefSharePlayerController;
import com.sankuai.meituan.player.vodlibrary.manager.share.DefaultKey;
import com.sankuai.meituan.player.vodlibrary.manager.share.Key;
import com.sankuai.meituan.player.vodlibrary.utils.MTVodReportControl;
import com.sankuai.meituan.player.vodlibrary.view.MTVodDebugView;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;
import com.sankuai.meituan.video.persona.PersonaManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Also implements the download-info callback so that finished downloads can be passed on to
 * reporting and flow-rate tracking.
 */
public class MTVodPlayer implements IMTVodPlayer, DownloadInfo.IDownloadInfo {

    /**
     * 播放数量
     */
    public static int playerCount = 0;
    /**
     * Holds the application context taken in the constructor; the report factory's tryLoad and
     * PersonaManager receive the caller's original context instead.
     */
    public Context context;

    /**
     * 播放器相关参数
     */
    public MTVodPlayerConstants.SourceFileType sourceFileType;

    /**
     * 此播放器的地址
     */
    public String url = "null";


    /**
     * Fixed at construction and used as the statistic key, the fallback container type, the
     * manager controller key and the prefix of the "<key>_reportEventCost" control flag.
     */
    public final String playerKey;

    /**
     * Replaced as a whole by the constructor and initConfig. The per-call updates in
     * setDecoderMode, setStartLoadTime, startVodPlay and prepare build builder copies only for the
     * report handler and leave this field unchanged.
     */
    public MTVodPlayInitConfig playInitConfig;

    /**
     * Set by setDebugViewInfo; getDebugInfo copies only the String values found under
     * DEBUG_VIEW_MVQ and DEBUG_VIEW_TRANSLABEL.
     */
    public Map<String, Object> debugViewInfo;

    /**
     * Returns an empty map when there is no core player or the core player returns null. Otherwise
     * it puts its entries straight into the map the core player returned, so core values under the
     * same keys are overwritten.
     */
    @Override
    public Map<String, Object> getDebugInfo() {

        if (corePlayer == null) {
            return new HashMap<>();
        }
        Map<String, Object> debugInfo = corePlayer.getDebugInfo();
        if (debugInfo == null) {
            return new HashMap<>();
        }
        if (debugViewInfo != null) {
            if (debugViewInfo.get("DEBUG_VIEW_MVQ") instanceof String) {
                debugInfo.put("DEBUG_INFO_MVQ", (String) debugViewInfo.get("DEBUG_VIEW_MVQ"));

            }
            if (debugViewInfo.get("DEBUG_VIEW_TRANSLABEL") instanceof String) {
                debugInfo.put("DEBUG_INFO_TRANSLABEL", (String) debugViewInfo.get("DEBUG_VIEW_TRANSLABEL"));

            }
        }

        // Statistic-based entries go into a scratch map first, so the switch below can choose
        // which of them each player type receives.
        Map<String, Object> debugInfoTmp = new HashMap<>();
        int playerType = corePlayer.getPlayerType();

        // 统计组件的调试信息
        float bitrate = statistic.bitrateSample > 0.0F ? statistic.bitrateSample : 0.0F;
        // For a 720x1280 video at bitrate 1500.0 and fps 30.0, this yields
        // "720*1280,1500.0kbs,30.0fps".
        debugInfoTmp.put("DEBUG_INFO_METADATA", statistic.videoWidth + "*" + statistic.videoHeight + ","
                + bitrate + "kbs," + statistic.fpsSample + "fps");
        // The breakdown begins with ";" because it is appended after the total, giving for example
        // "450ms; DNS:20ms; HTTP:35ms; ...".
        StringBuffer costBuffer = new StringBuffer().append(";").append(" DNS:").append(statistic.dnsCost)
                .append("ms;").append(" HTTP:").append(statistic.httpLinkCost).append("ms;").append(" 打开流:")
                .append(statistic.openStreamCost).append("ms;").append(" 探测流:").append(statistic.parseStreamCost)
                .append("ms;").append(" 解码:").append(statistic.videoDecodeCost).append("ms;");
        debugInfoTmp.put("DEBUG_INFO_FIRST_SCREEN", statistic.firstScreenCost + "ms" + costBuffer);
        debugInfoTmp.put("DEBUG_INFO_DOWNLOAD_SPEED", statistic.speedSample + "kB/s");
        debugInfoTmp.put("DEBUG_INFO_SEEK_COST", statistic.seekCost + "ms");
        // The count is shown minus one, so a bufferingCount of 3 and a duration of 800 read
        // "2,800ms".
        debugInfoTmp.put("DEBUG_INFO_BUFFERING", (statistic.bufferingCount - 1) + "," + statistic.bufferingDuration + "ms");
        // The bitrate is divided by 1000 for display, so 128000 shows as "128.0kbs".
        debugInfoTmp.put("DEBUG_INFO_ADEC_INFO", " , ," + statistic.audioBitrate / 1000.0F + "kbs, hz, channel");
        debugInfoTmp.put("DEBUG_INFO_VDEC_INFO", " , ," + statistic.videoBitrate / 1000.0F + "kbs");


        // Types 2 and 3 receive every statistic entry (type 3 is labelled as the system player).
        // Types 1 and 4 keep the core player's own values and take only the first-screen and
        // seek-cost entries, plus buffering for type 4. Any other type gets only the UNKNOWN
        // label.
        switch (playerType) {
            case 1:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "Acme播放器");
                if (debugInfoTmp.get("DEBUG_INFO_FIRST_SCREEN") instanceof String) {
                    debugInfo.put("DEBUG_INFO_FIRST_SCREEN", debugInfoTmp.get("DEBUG_INFO_FIRST_SCREEN"));

                }
                if (debugInfoTmp.get("DEBUG_INFO_SEEK_COST") instanceof String) {
                    debugInfo.put("DEBUG_INFO_SEEK_COST", debugInfoTmp.get("DEBUG_INFO_SEEK_COST"));

                }
                break;
            case 3:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "系统播放器");
                debugInfo.putAll(debugInfoTmp);
                break;
            case 2:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "腾讯播放器");
                debugInfo.putAll(debugInfoTmp);
                break;
            case 4:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "快手播放器");
                if (debugInfoTmp.get("DEBUG_INFO_FIRST_SCREEN") instanceof String) {
                    debugInfo.put("DEBUG_INFO_FIRST_SCREEN", debugInfoTmp.get("DEBUG_INFO_FIRST_SCREEN"));

                }
                if (debugInfoTmp.get("DEBUG_INFO_SEEK_COST") instanceof String) {
                    debugInfo.put("DEBUG_INFO_SEEK_COST", debugInfoTmp.get("DEBUG_INFO_SEEK_COST"));

                }
                if (debugInfoTmp.get("DEBUG_INFO_BUFFERING") instanceof String) {
                    debugInfo.put("DEBUG_INFO_BUFFERING", debugInfoTmp.get("DEBUG_INFO_BUFFERING"));

                }
                break;
            default:
                debugInfo.put("DEBUG_INFO_PLAYERTYPE", "UNKNOWN");
                break;
        }

        // Uses the identity hash of corePlayer in hex, so the id tells core instances apart even
        // where hashCode is overridden.
        debugInfo.put("DEBUG_INFO_PLAYER_ID", Integer.toHexString(System.identityHashCode(corePlayer)));


        debugInfo.put("DEBUG_INFO_URL", url);


        // The video type is a fixed label whatever sourceFileType holds.
        debugInfo.put("DEBUG_INFO_VIDEO_TYPE", "点播/httpmp4");


        MTVodPlayerStatistic currentStatistic = this.statistic;
        if (currentStatistic != null) {
            debugInfo.put("DEBUG_INFO_VIDEO_CACHE_SIZE_BYTE", currentStatistic.cacheSize);

        }


        return debugInfo;
    }

    /**
     * Unlike getDebugInfo, this returns the core player's structured info unchanged. It creates an
     * empty DebugInfo only when there is no core player, and a null returned by the core is passed
     * through.
     */
    @Override
    public DebugInfo getDebugInfoV2() {
        if (corePlayer == null) {
            return new DebugInfo();
        }
        DebugInfo debugInfo = corePlayer.getDebugInfoV2();
        return debugInfo;
    }

    /**
     * Copies cfg into a builder, points the builder's player at this wrapper, stores the result
     * and hands it to the core player. It then reads the cost-report flag and, when the global
     * cache is on, makes sure a share key exists. The constructor calls it last, so shareKey
     * exists from the start whenever the cache is enabled.
     */
    @Override
    public void initConfig(MTVodPlayInitConfig cfg) {

        MTVodPlayInitConfig.Builder builder = new MTVodPlayInitConfig.Builder(cfg);
        builder.player = this;
        playInitConfig = builder.build();
        corePlayer.initConfig(playInitConfig);

        MTVodPlayerEngineSelector selector = MTVodPlayerEngineSelector.SingletonClassInstance.instance;
        // The flag is on when the control config maps either "<playerKey>_reportEventCost" or
        // "all_reportEventCost" to 1; for key "feed" the lookup is "feed_reportEventCost".
        String costKey = playerKey + "_reportEventCost";
        MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
        boolean costEnabled;
        if (config != null) {
            HashMap<String, Integer> params = config.getPlayerControlConfig();
            costEnabled = (params != null && params.containsKey(costKey) && params.get(costKey).intValue() == 1)
                    || (params != null && params.containsKey("all_reportEventCost")
                    && params.get("all_reportEventCost").intValue() == 1);
        } else {
            costEnabled = false;
        }
        // The flag is re-read on every initConfig call, so a later call picks up a changed remote
        // config.
        reportEventCostEnabled = costEnabled;
        // The default key is built from this wrapper's hashCode. saveMTPlayer later stamps the
        // same hash onto a caller's key before comparing it with this one.
        if (selector.isGlobalPlayerCacheEnabled()) {
            if (shareKey == null) {
                shareKey = null;
            }
            if (shareKey == null) {
                shareKey = new DefaultKey(this.hashCode());
            }
        }
    }


    @Override
    public int getPlayerType() {
        return corePlayer.getPlayerType();
    }

    /**
     * Assigned once in the constructor. getDebugInfo and getDebugInfoV2 check it for null, while
     * the other delegating methods dereference it directly.
     */
    public IMTVodPlayer corePlayer;

    // 视频播放器控件
    public MTVodPlayerView playerView;

    // 视频播放器统计组件
    public MTVodPlayerStatistic statistic;

    // Debug信息组件
    public MTVodDebugView debugView;

    // Debug信息是否开启标识
    public boolean debugViewEnabled;

    /**
     * Identity of this player under the global cache: created in initConfig, replaced by
     * saveMTPlayer when a matching key is saved, and passed to removePlayer on release.
     */
    public Key shareKey;

    /**
     * Non-null only when reporter SDK V2 is enabled and the factory supplies a handler; every
     * direct use of it is guarded by a null check.
     */
    public IMTVodReportEventHandler reportEventHandler;

    /**
     * Created in the constructor after onPlayerCreate. startVodPlay and resume call
     * addToGlobalPool with true, and prepare calls it with false.
     */
    public final MTPlayerManagerController playerManagerController;

    /**
     * The caller's own listener, kept so setDebugViewEnable can post a size event to it; the core
     * player receives a wrapper instead.
     */
    public IMTVodPlayListener setVodListener;
    public boolean reportEventCostEnabled;
    /**
     * When true, the next non-null listener given to setVodListener first receives replayed 1001
     * and 2009 events, and the flag is then cleared.
     */
    public boolean pendingVodEvents;

    /**
     * Order matters here. The statistic must exist before the event code reads its player. The
     * report handler must be chosen before onPlayerCreate. initConfig runs last because it needs
     * corePlayer, playerKey and the default config already in place.
     */
    public MTVodPlayer(@NonNull Context context, @NonNull IMTVodPlayer iMTVodPlayer, String key) {
        this.playerKey = key;
        this.context = context.getApplicationContext();
        corePlayer = iMTVodPlayer;
        MTVodPlayInitConfig.Builder builder = new MTVodPlayInitConfig.Builder();
        playInitConfig = new MTVodPlayInitConfig(builder);
        statistic = new MTVodPlayerStatistic(this.context, this, key);

        //支持一些公用参数，用于上报初始化
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("MTLIVE_NEED_REPORT", Boolean.TRUE);
        extra.put("MTLIVE_LOCAL_VOD_TIMESTAMP", System.currentTimeMillis());
        int conatiner = 4;
        // Formats 20001 as six digits, 1 as two, the player type as two and the container 4 as
        // one. For player type 2 this gives "02000101024", which parses to 2000101024.
        extra.put("MTLIVE_VOD_EVENT", Integer.parseInt(String.format(Locale.US, "%06d%02d%02d%01d", 20001, 1, statistic.player.getPlayerType(), conatiner)));

        MTVodPlayerEngineSelector selector = MTVodPlayerEngineSelector.SingletonClassInstance.instance;

        // Reads the factory's static handler. If it is absent, tryLoad runs once and the field is
        // read again, so the handler can still be null afterwards.
        if (selector.isReporterSdkV2Enabled()) {
            reportEventHandler = MTVodReportHandlerFactory.eventHandler;
            if (reportEventHandler == null) {
                MTVodReportHandlerFactory.tryLoad(context);
                reportEventHandler = MTVodReportHandlerFactory.eventHandler;
            }
            MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
            // Defaults to true when there is no config, no params or no such key. It becomes false
            // only when the key is present with a value other than 1, including null. The target
            // is a static field, so every player sees the value set by the most recently
            // constructed one.
            boolean useSyncDebuginfo = false;
            if (config != null) {
                HashMap<String, Integer> params = config.getPlayerControlConfig();
                if (params != null && params.containsKey("player_use_sync_debug_info_report")) {
                    Integer value = params.get("player_use_sync_debug_info_report");
                    if (value != null && value.intValue() == 1) {
                        useSyncDebuginfo = true;
                    }
                } else {
                    useSyncDebuginfo = true;
                }
            } else {
                useSyncDebuginfo = true;
            }
            MTVodPlayerReportConfig.useSyncDebugInfo = useSyncDebuginfo;
            Log.d("MTREPORTCONFIG", "useSyncDebugInfo: " + MTVodPlayerReportConfig.useSyncDebugInfo);
            // the following values are read from the horn config but not used here
            config = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (config != null) {
                HashMap<String, Integer> params = config.getPlayerControlConfig();
                if (params != null && params.containsKey("player_enable_report_network_quality")) {
                    Integer value = params.get("player_enable_report_network_quality");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }
            MTVodPlayerConfig config1 = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (config1 != null) {
                HashMap<String, Integer> params = config1.getPlayerControlConfig();
                if (params != null && params.containsKey("player_enable_report_step")) {
                    Integer value = params.get("player_enable_report_step");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }
            MTVodPlayerConfig config3 = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (config3 != null) {
                HashMap<String, Integer> params = config3.getPlayerControlConfig();
                if (params != null && params.containsKey("player_enable_use_business_first_frame")) {
                    Integer value = params.get("player_enable_use_business_first_frame");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }
            MTVodPlayerConfig config4 = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (config4 != null) {
                HashMap<String, Integer> params = config4.getPlayerControlConfig();
                if (params != null && params.containsKey("battery_power_report_duration")) {
                    Integer value = params.get("battery_power_report_duration");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }
            MTVodPlayerConfig config5 = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (config5 != null) {
                HashMap<String, Integer> params = config5.getPlayerControlConfig();
                if (params != null && params.containsKey("battery_current_report_duration")) {
                    Integer value = params.get("battery_current_report_duration");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }
            MTVodPlayerConfig config6 = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (config6 != null) {
                HashMap<String, Integer> params = config6.getPlayerControlConfig();
                if (params != null && params.containsKey("battery_cpu_and_mem_report_duration")) {
                    Integer value = params.get("battery_cpu_and_mem_report_duration");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }
            MTVodPlayerConfig config7 = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (config7 != null) {
                HashMap<String, Integer> params = config7.getPlayerControlConfig();
                if (params != null && params.containsKey("player_enable_report_step_v")) {
                    Integer value = params.get("player_enable_report_step_v");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }
            MTVodPlayerConfig config8 = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (config8 != null) {
                HashMap<String, Integer> params = config8.getPlayerControlConfig();
                if (params != null && params.containsKey("player_enable_prepare_as_call_play_start")) {
                    Integer value = params.get("player_enable_prepare_as_call_play_start");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }

            MTVodPlayerConfig configcf = EngineHornSelector.getInstance().getVodPlayerConfig();

            if (configcf != null) {
                HashMap<String, Integer> params = configcf.getPlayerControlConfig();
                if (params != null && params.containsKey("enable_use_new_get_app_mem")) {
                    Integer value = params.get("enable_use_new_get_app_mem");
                    if (value != null) {
                        value.intValue();
                    }
                }
            }
            selector.isPlayerManagerCountReportEnabled();
            EngineHornSelector.getInstance().getVodPlayerConfig();
        }
        // When the default config left the container type empty, the player key is used as the
        // container type before onPlayerCreate sees the config.
        if (reportEventHandler != null) {
            if (playInitConfig != null && TextUtils.isEmpty(playInitConfig.containerType)) {
                MTVodPlayInitConfig.Builder containerBuilder = new MTVodPlayInitConfig.Builder(playInitConfig);
                containerBuilder.containerType = key;
                playInitConfig = new MTVodPlayInitConfig(containerBuilder);
            }
            reportEventHandler.onPlayerCreate(this, playInitConfig);
        }
        // 上报数量
        int playerCountTmp = ++playerCount;
        statistic.onPlayerHaddle(playerCountTmp, key, context);

        playerManagerController = new MTPlayerManagerController(key, this);

        // Re-wraps the default config with its player set to this wrapper and passes it to the
        // core player.
        initConfig(playInitConfig);

        // 初始化PersonaManager
        PersonaManager.getInstance().initialize(context);
    }

    public void logPlayerMessage(String msg) {
        String logMsg = "MTVodPlayermsg: " + msg + "  hashCode" + this.hashCode() + url;
        Log.i("MTVodPlayer", logMsg);
        Logan.w(logMsg, 3);
    }

    /**
     * The mode reaches the report handler only as a string in a builder copy, while playInitConfig
     * keeps its old decoderMode. If playInitConfig is null, the report gets a default config
     * without the mode.
     */
    @Override
    public void setDecoderMode(int decoderMode) {
        corePlayer.setDecoderMode(decoderMode);
        // update config to report handler
        if (reportEventHandler != null) {
            MTVodPlayInitConfig config;
            if (playInitConfig == null) {
                config = new MTVodPlayInitConfig.Builder().build();
            } else {
                MTVodPlayInitConfig.Builder builder = new MTVodPlayInitConfig.Builder(playInitConfig);
                builder.decoderMode = String.valueOf(decoderMode);
                config = builder.build();
            }
            reportEventHandler.onPlayerConfigUpdate(this, config);
        }
    }


    /**
     * The view is kept so setDebugViewEnable can attach the debug overlay to it; the core player
     * receives it first.
     */
    @Override
    public void setPlayerView(MTVodPlayerView playerView) {

        logPlayerMessage("setPlayerView");
        corePlayer.setPlayerView(playerView);
        this.playerView = playerView;
    }

    @Override
    public boolean isEqualsMTVodPlayerView(MTVodPlayerView playerView) {
        return corePlayer.isEqualsMTVodPlayerView(playerView);
    }

    @Override
    public int getCurrentPlaybackTime() {

        return corePlayer.getCurrentPlaybackTime();
    }

    @Override
    public int getDuration() {

        return corePlayer.getDuration();
    }

    @Override
    public Map<String, Object> getCommonInfo() {
        return corePlayer.getCommonInfo();
    }

    /**
     * Goes only to the statistic; neither playInitConfig nor the core player is told.
     */
    @Override
    public void setContainerType(String containerType) {

        statistic.setContainerType(containerType);
    }

    @Override
    public void setDebugViewInfo(Map<String, Object> debugViewInfo) {
        this.debugViewInfo = debugViewInfo;
    }


    @Override
    public boolean hasCached() {
        return corePlayer.hasCached();
    }

    @Override
    public void setExtensionsInfo(Map<String, Object> extraInfo) {

        logPlayerMessage("setExtensionsInfo " + (extraInfo == null ? "null" : extraInfo.toString()));
        corePlayer.setExtensionsInfo(extraInfo);
    }

    @Override
    public void setVideoExtensionsInfo(Map<String, Object> extraInfo) {
        corePlayer.setVideoExtensionsInfo(extraInfo);
    }

    @Override
    public void setConfig(MTVodPlayConfig config) {

        logPlayerMessage("setConfig " + (config == null ? "null" : config.toString()));
        corePlayer.setConfig(config);
    }

    /**
     * The map is stored on the statistic by reference and also forwarded to the report handler.
     */
    @Override
    public void setCommonExtras(Map<String, String> extraParams) {

        statistic.commonExtras = extraParams;
        if (reportEventHandler != null) {
            reportEventHandler.onPlayerExtraUpdate(this, extraParams);
        }
    }

    @Override
    public void setLoop(boolean isLoop) {

        logPlayerMessage("loop " + isLoop);
        corePlayer.setLoop(isLoop);
    }

    @Override
    public void setStartTime(int startTime) {

        logPlayerMessage("setStartTime " + startTime);
        corePlayer.setStartTime(startTime);
    }

    @Override
    public boolean isLoop() {

        return corePlayer.isLoop();
    }

    @Override
    public void setMute(boolean mute) {

        logPlayerMessage("setMute " + mute);
        corePlayer.setMute(mute);
    }

    @Override
    public void setRate(float rate) {

        logPlayerMessage("setRat " + rate);
        corePlayer.setRate(rate);
    }

    @Override
    public float getRate() {
        return corePlayer.getRate();
    }

    @Override
    public void setBusiness(String bus) {

        logPlayerMessage("setBus " + bus);
        corePlayer.setBusiness(bus);
    }

    /**
     * Affects only the config copy sent to the report handler; the core player is not told.
     */
    @Override
    public void setStartLoadTime(long startLoadTime) {

        // update config to report handler
        if (reportEventHandler != null) {
            MTVodPlayInitConfig config;
            if (playInitConfig == null) {
                config = new MTVodPlayInitConfig.Builder().build();
            } else {
                MTVodPlayInitConfig.Builder builder = new MTVodPlayInitConfig.Builder(playInitConfig);
                builder.startLoadTime = startLoadTime;
                config = builder.build();
            }
            reportEventHandler.onPlayerConfigUpdate(this, config);
        }
    }

    @Override
    public int getWidth() {
        return corePlayer.getWidth();
    }

    @Override
    public int getHeight() {
        return corePlayer.getHeight();
    }

    @Override
    public boolean isPlaying() {
        return corePlayer.isPlaying();
    }

    @Override
    public boolean isSeeking() {
        return corePlayer.isSeeking();
    }


    @Override
    public void setRenderMode(int mode) {

        logPlayerMessage("setRenderMode " + mode);
        corePlayer.setRenderMode(mode);
    }

    @Override
    public int getStatus() {
        return corePlayer.getStatus();
    }

    @Override
    public void setAudioPlayoutVolume(float volume) {
        corePlayer.setAudioPlayoutVolume(volume);
    }

    /**
     * Repeating the current state returns at once. When the remote config is missing or the debug
     * board is disabled, it returns without recording the new state, so a later call can try
     * again. Enabling with no player view records the state but attaches nothing, and a later true
     * call then returns early.
     */
    @Override
    public void setDebugViewEnable(boolean isEnable) {
        if (debugViewEnabled == isEnable) {
            return;
        }
        MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
        if (!(config != null ? config.isEnablePlayerDebugBoard() : false)) {
            return;
        }
        debugViewEnabled = isEnable;

        if (isEnable) {
            if (playerView != null) {
                // The overlay is created once and reused, and its getter calls back into
                // getDebugInfo.
                if (debugView == null) {
                    debugView = new MTVodDebugView(context);
                    debugView.setDebugInfoGetter(new MTVodDebugView.IDebugInfoGetter() {
                        @Override
                        public Map<String, Object> getDebugInfo() {
                            return MTVodPlayer.this.getDebugInfo();
                        }
                    });
                }
                // Android's addView throws if the child already has a parent, so removing it first
                // lets a re-enable attach the same overlay again.
                playerView.removeView(debugView);
                playerView.addView(debugView);
                // restart the periodic refresh of the debug view
                Handler handler = debugView.handler;
                if (handler != null) {
                    // Clears pending callbacks before posting, so only one refresh runnable is
                    // queued; the first refresh runs after 200 ms.
                    handler.removeCallbacksAndMessages(null);
                    debugView.handler.postDelayed(debugView.updateRunnable, 200L);
                }
                // Sends a 2009 event with the fixed message "1080x1920" straight to the caller's
                // listener, bypassing the wrapper, so neither the statistic nor the report handler
                // sees it.
                if (setVodListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", "1080x1920");
                    int eventId = 2009;
                    MTVodPlayer.this.setVodListener.onPlayEvent(MTVodPlayer.this.corePlayer, eventId, bundle);
                }
                debugView.requestLayout();
                playerView.requestLayout();
            }
        } else {
            // Disabling stops the refresh and detaches the overlay but keeps debugView for reuse.
            if (playerView != null && debugView != null) {
                Handler handler = debugView.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                playerView.removeView(debugView);
            }
        }
    }

    @Override
    public Bitmap getVideoBitmap() {
        return corePlayer.getVideoBitmap();
    }

    @Override
    public boolean setRequestAudioFocus(boolean focus) {
        return corePlayer.setRequestAudioFocus(focus);
    }

    /**
     * The pause time is written under the statistic's lock, the same lock resume takes to clear
     * it. Reporting and the step log happen before the core player pauses.
     */
    @Override
    public void pause() {

        logPlayerMessage("pause");
        MTVodPlayerStatistic playerStatistic = statistic;
        synchronized (playerStatistic) {
            playerStatistic.pauseTime = System.currentTimeMillis();
        }
        if (reportEventHandler != null) {
            reportEventHandler.onPlayerPause(this);
        }
        MTVodReportHandlerUtils.reportStepLog(this, "MTVOD_P_A_REQUEST_PAUSE");
        corePlayer.pause();
    }

    /**
     * Sets the statistic's seeking flag and start time before reporting the seek and forwarding it
     * to the core player.
     */
    @Override
    public void seek(int seekTimesec) {

        logPlayerMessage("seek " + seekTimesec);
        statistic.seeking = true;
        statistic.seekStartTime = System.currentTimeMillis();
        if (reportEventHandler != null) {
            reportEventHandler.onPlayerSeek(this);
        }
        corePlayer.seek(seekTimesec);
    }

    /**
     * Under the statistic lock, resume clears pauseTime and, when playback never started
     * (playStartTime of 0 or less), starts the statistic with its stored videoUrl. The timestamp
     * taken on entry is reported before the core player resumes.
     */
    @Override
    public void resume() {
        long currentTime = System.currentTimeMillis();

        logPlayerMessage("resume");
        MTVodPlayerStatistic playerStatistic = statistic;
        synchronized (playerStatistic) {
            if (playerStatistic.pauseTime > 0L) {
                playerStatistic.pauseTime = 0L;
            }
            if (playerStatistic.playStartTime <= 0L) {
                playerStatistic.onPlayStart(playerStatistic.videoUrl);
            }
        }
        if (reportEventHandler != null) {
            reportEventHandler.onPlayerStepTimeStamp(this, "MTVOD_P_A_REQUEST_RESUME_TIME", currentTime);
            reportEventHandler.onPlayerStart(this, url);
        }
        MTVodReportHandlerUtils.reportStepLog(this, "MTVOD_P_A_REQUEST_RESUME");
        corePlayer.resume();

        MTPlayerManagerController controller = playerManagerController;
        // If the manager had released this player, playback restarts through startVodPlay with the
        // stored url and type. Otherwise the player is added back to the pool as playing.
        if (controller != null && controller.enabled) {
            if (controller.releasedByManager) {
                // the manager released this player, so playback is started again
                Log.i("MTPlayerManagerControll", "MTPlayerManager resumeFromInner: ");
                MTVodReportControl.reportSingleEvent(controller.player, "MTVOD_P_A_PLAY_MANAGER_RESUME");
                System.currentTimeMillis();
                controller.player.startVodPlay(url, sourceFileType);
            } else {
                controller.addToGlobalPool(true);
            }
        }

    }


    /**
     * Each call installs a new wrapper on the core player. A null listener still gets a wrapper,
     * so statistics and reporting continue.
     */
    @Override
    public void setVodListener(final IMTVodPlayListener listener) {
        if (pendingVodEvents && listener != null) {
            pendingVodEvents = false;
            // The replay sends 1001 with the url, then 2009 with the current size. For 720x1280
            // the 2009 bundle holds EVT_MSG "720x1280", EVT_PARAM1 720 and EVT_PARAM2 1280.
            Bundle extras = new Bundle();
            extras.putString("EVT_URL", url);
            listener.onPlayEvent(corePlayer, 1001, extras);
            Bundle resBudle = new Bundle();
            int width = corePlayer.getWidth();
            int height = corePlayer.getHeight();
            String msg = String.valueOf(width) + "x"
                    + String.valueOf(height);
            resBudle.putString("EVT_MSG", msg);
            resBudle.putInt("EVT_PARAM1", width);
            resBudle.putInt("EVT_PARAM2", height);
            int eventId = 2009;
            listener.onPlayEvent(corePlayer, eventId, resBudle);
        }
        this.setVodListener = listener;
        corePlayer.setVodListener(new IMTVodPlayListener() {
            @Override
            public void onNetStatus(IMTVodPlayer player, Bundle status) {
                if (listener != null) {
                    listener.onNetStatus(player, status);
                }
                MTVodPlayerStatistic playerStatistic = statistic;
                Log.d("MTVodPlayerStatistic",
                        String.format("[NET_STATUS] player:%s   param:%s", player.toString(), status.toString()));
                try {
                    playerStatistic.toFloat(status.get("AVDIFF"));
                    playerStatistic.fpsSample = playerStatistic.toFloat(status.get("VIDEO_FPS"));
                    playerStatistic.bitrateSample = playerStatistic.toFloat(status.get("BITRATE"));
                    playerStatistic.videoBitrate = playerStatistic.toFloat(status.get("VIDEO_BITRATE"));
                    playerStatistic.audioBitrate = playerStatistic.toFloat(status.get("AUDIO_BITRATE"));
                    IMTVodPlayer statisticPlayer = playerStatistic.player;
                    if (statisticPlayer != null && statisticPlayer.getPlayerType() != 4) {
                        playerStatistic.speedSample = playerStatistic.toFloat(status.get("NET_SPEED"));
                    }
                    playerStatistic.videoWidth = (int) playerStatistic.toFloat(status.get("VIDEO_WIDTH"));
                    playerStatistic.videoHeight = (int) playerStatistic.toFloat(status.get("VIDEO_HEIGHT"));
                    player.getPlayerType();
                } catch (Throwable e) {
                }
            }

            @Override
            public void onPlayEvent(IMTVodPlayer player, int event, Bundle bundle) {
                // Every event except 2005 is logged.
                if (event != 2005) {

                    logPlayerMessage("onPlayEvent " + event + " : " + bundle);
                }
                // A null bundle is replaced so EVT_URL can always be added. The statistic, the
                // report handler and the caller all receive the same bundle, with EVT_URL
                // overwritten by this wrapper's current url.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("EVT_URL", url);
                statistic.onPlayEvent(player, event, bundle);
                if (reportEventHandler != null) {
                    reportEventHandler.onPlayerEvent(MTVodPlayer.this, event, bundle);
                }
                if (listener != null) {
                    listener.onPlayEvent(player, event, bundle);
                }
                if (reportEventCostEnabled && event == 200040) {
                    try {
                        Long.parseLong(bundle.getString("EVT_MSG"));
                    } catch (Throwable e) {
                    }
                }
            }
        });

    }


    /**
     * All startVodPlay overloads end here. url and type are stored first so later logs and events
     * carry them. The report handler gets the config copy, a timestamp under
     * MTVOD_P_A_REQUEST_RESUME_TIME and onPlayerStart before the player joins the pool as playing,
     * and the core player's result is returned.
     */
    @Override
    public int startVodPlay(String url, String fileId, MTVodPlayerConstants.SourceFileType type) {
        long currentTime = System.currentTimeMillis();

        this.url = url;
        this.sourceFileType = type;
        statistic.onPlayStart(url);
        if (reportEventHandler != null) {
            MTVodPlayInitConfig config;
            if (playInitConfig == null) {
                config = new MTVodPlayInitConfig.Builder().build();
            } else {
                MTVodPlayInitConfig.Builder builder = new MTVodPlayInitConfig.Builder(playInitConfig);
                builder.sourceFileType = type;
                config = builder.build();
            }
            reportEventHandler.onPlayerConfigUpdate(this, config);
            reportEventHandler.onPlayerStepTimeStamp(this, "MTVOD_P_A_REQUEST_RESUME_TIME", currentTime);
            reportEventHandler.onPlayerStart(this, url);
        }
        MTVodReportHandlerUtils.reportStepLog(this, "MTVOD_P_A_REQUEST_PLAY");
        if (playerManagerController != null) {
            playerManagerController.addToGlobalPool(true);
        }
        return corePlayer.startVodPlay(url, fileId, type);
    }

    /**
     * Chains to startVodPlay(url, VIDEO), which in turn calls startVodPlay(url, "", VIDEO).
     */
    @Override
    public int startVodPlay(String url) {
        return startVodPlay(url, MTVodPlayerConstants.SourceFileType.VIDEO);
    }

    @Override
    public int startVodPlay(String url, String fileId) {
        return startVodPlay(url, fileId, MTVodPlayerConstants.SourceFileType.VIDEO);
    }

    @Override
    public int startVodPlay(String url, MTVodPlayerConstants.SourceFileType type) {
        return startVodPlay(url, "", type);
    }

    /**
     * Clears the released-by-manager flag so a later resume does not restart playback through the
     * controller. It resets the statistics and stops the core player without a callback event.
     */
    @Override
    public int stopPlay(boolean clearLastImage) {

        logPlayerMessage("stopPlay");
        MTVodReportHandlerUtils.reportStepLog(this, "MTVOD_P_A_REQUEST_STOP");
        if (playerManagerController != null) {
            playerManagerController.releasedByManager = false;
        }
        logPlayerMessage("internalStop");
        statistic.resetStatistics();
        return corePlayer.stopPlay(clearLastImage, false);

    }

    /**
     * Mirrors startVodPlay, with four differences: it only sets the statistic's play url instead
     * of starting it, stamps MTVOD_P_A_REQUEST_PLAY_TIME, calls onPlayerPrepare, and joins the
     * pool with false.
     */
    @Override
    public int prepare(String url, String fileId, MTVodPlayerConstants.SourceFileType type) {
        long currentTime = System.currentTimeMillis();

        this.url = url;
        this.sourceFileType = type;
        statistic.setPlayUrl(url);
        if (reportEventHandler != null) {
            MTVodPlayInitConfig config;
            if (playInitConfig == null) {
                config = new MTVodPlayInitConfig.Builder().build();
            } else {
                MTVodPlayInitConfig.Builder builder = new MTVodPlayInitConfig.Builder(playInitConfig);
                builder.sourceFileType = type;
                config = builder.build();
            }
            reportEventHandler.onPlayerConfigUpdate(this, config);
            reportEventHandler.onPlayerStepTimeStamp(this, "MTVOD_P_A_REQUEST_PLAY_TIME", currentTime);
            reportEventHandler.onPlayerPrepare(this, url);
        }
        MTVodReportHandlerUtils.reportStepLog(this, "MTVOD_P_A_REQUEST_PREPARE");
        if (playerManagerController != null) {
            playerManagerController.addToGlobalPool(false);
        }
        return corePlayer.prepare(url, fileId, type);
    }

    @Override
    public int prepare(String url) {
        return prepare(url, MTVodPlayerConstants.SourceFileType.VIDEO);
    }

    @Override
    public int prepare(String url, String fileId) {
        return prepare(url, fileId, MTVodPlayerConstants.SourceFileType.VIDEO);
    }

    @Override
    public int prepare(String url, MTVodPlayerConstants.SourceFileType type) {
        return prepare(url, "", type);
    }

    /**
     * In this class it is called only from release. It decrements and reports the player count,
     * resets statistics, reports destruction, leaves the pool and clears the released flag.
     */
    public void cleanup() {
        playerCount--;
        statistic.onPlayerHaddle(playerCount, playerKey, context);
        statistic.resetStatistics();
        if (reportEventHandler != null) {
            reportEventHandler.onPlayerDestroy(this);
        }
        if (playerManagerController != null) {
            playerManagerController.removeFromGlobalPool();
        }
        if (playerManagerController != null) {
            playerManagerController.releasedByManager = false;
        }
    }

    /**
     * Unlike the one-argument stopPlay, this writes no step log, leaves the released-by-manager
     * flag as it is, and passes the callback choice through.
     */
    @Override
    public int stopPlay(boolean clearLastImage, boolean isNeedCallbackEvent) {

        logPlayerMessage("internalStop");
        statistic.resetStatistics();
        return corePlayer.stopPlay(clearLastImage, isNeedCallbackEvent);

    }

    /**
     * With the global cache on, cleanup and the core release run only when removePlayer returns
     * true; otherwise nothing else is done. With the cache off, both always run.
     */
    @Override
    public void release() {

        logPlayerMessage("release");
        MTVodPlayerEngineSelector selector = MTVodPlayerEngineSelector.SingletonClassInstance.instance;
        if (selector.isGlobalPlayerCacheEnabled()) {
            boolean ok = DefSharePlayerController.getInstance().removePlayer(this, shareKey);
            if (ok) {
                cleanup();
                corePlayer.release();
            }
        } else {
            cleanup();
            corePlayer.release();
        }
    }

    /**
     * Returns false when the cache is off or the key is null. Otherwise it stamps the key with
     * this wrapper's hashCode and requires it to equal shareKey. On a match it adopts the caller's
     * key and returns the share controller's save result.
     */
    @Override
    public boolean saveMTPlayer(Key key) {
        MTVodPlayerEngineSelector selector = MTVodPlayerEngineSelector.SingletonClassInstance.instance;
        if (!selector.isGlobalPlayerCacheEnabled()) {
            return false;
        }
        if (key == null) {
            return false;
        }
        key.setPlayerHash(this.hashCode());
        if (!shareKey.equals(key)) {
            return false;
        }
        shareKey = key;
        boolean ok = DefSharePlayerController.getInstance().savePlayer(key, this);
        return ok;
    }

    /**
     * The download info goes to the report handler when one exists, and always to the flow-rate
     * manager.
     */
    @Override
    public void onDownloadFinishInfo(DownloadInfo info) {
        if (reportEventHandler != null) {
            reportEventHandler.onPlayerDownloadInfoCall(this, info);
        }
        VodFlowRateManager.getInstance().notifyFlowRate(info);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onDownloadPercentInfo(DownloadInfo info) {

    }

    /**
     * Only reported; playback state is left unchanged.
     */
    @Override
    public void onDisappear() {
        if (reportEventHandler != null) {
            reportEventHandler.onPlayerDisappear(this);
        }
    }

}
