/*
 * Decides which playback engine a business uses and names the engine, player and preload classes
 * behind each engine type. getEngineType tries name suffixes, then forced providers from the
 * remote config or bizEngineTypes, then an A/B whitelist, and ends at getDefaultEngineType. Config
 * provider codes are translated: 2 becomes engine 0, 3 becomes 2, 1 becomes 1. The is...Enabled
 * switches read integer flags from the config's player control map and default to true.
 * engineTypes and the class maps stay null until initEngineConfig runs.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.EngineTypeSelector;
import com.sankuai.meituan.mtlive.core.MTLiveEngineEx;
import com.sankuai.meituan.mtlive.core.bean.MTVodPlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MTVodPlayerEngineSelector extends EngineTypeSelector {
    /**
     * Supported engine ids 0, 1 and 2 in that order, returned as is by getSupportedEngineTypes.
     */
    public ArrayList<Integer> engineTypes;
    /**
     * Maps an engine id to its engine class name; the next two maps do the same for preload and
     * player classes, and MTVodPlayerFactory reads playerClasses.
     */
    public HashMap<Integer, String> engineClasses;
    public HashMap<Integer, String> preloadClasses;
    public HashMap<Integer, String> playerClasses;
    // biz default used engine map
    public final HashMap<String, Integer> bizEngineTypes = new HashMap<>();

    public static MTVodPlayerEngineSelector getInstance() {
        return SingletonClassInstance.instance;
    }


    /**
     * Seeds bizEngineTypes with six business names, each mapped to provider code 3, which
     * getEngineType turns into engine 2 when no config overrides it.
     */
    public MTVodPlayerEngineSelector() {

        bizEngineTypes.put("group_mov_preload_biz", 3);
        bizEngineTypes.put("native_group_mov_preload_biz", 3);

        bizEngineTypes.put("MTNativeShortVideo", 3);
        bizEngineTypes.put("JUMP_MTNativeShortVideo", 3);
        bizEngineTypes.put("MTNativeShortVideo-feed", 3);
        bizEngineTypes.put("MTNativeShortVideo-search", 3);

        // Forces MTLiveEngineEx to initialize while the selector is built, and throws
        // NullPointerException if its getInstance returns null.
        Objects.requireNonNull(MTLiveEngineEx.getInstance());

    }

    /**
     * Hands out the live list, not a copy, so a caller that changes it changes the selector.
     */
    @Override
    public final List<Integer> getSupportedEngineTypes() {
        return engineTypes;
    }

    @Override
    public final Map<Integer, String> getEngineClassMap() {
        return engineClasses;
    }

    /**
     * Example: "feed_KS" ends in "_ks" after lowercasing and returns 2 without reading config.
     * "mrn-video", with no config and no bizEngineTypes entry, falls through to
     * getDefaultEngineType. A null name throws NullPointerException at the first check.
     */
    @Override
    public final int getEngineType(String s, int defaultType) {
        // Suffixes are matched case-insensitively and checked before any config, so a matching
        // suffix always wins over forced or A/B settings.
        if (s.toLowerCase().endsWith("_riverrun")) {
            return 1;
        }

        if (s.toLowerCase().endsWith("_system")) {
            return 1;
        }

        if (s.toLowerCase().endsWith("_tencent")) {
            return 0;
        }

        if (s.toLowerCase().endsWith("_ks")) {
            return 2;
        }

        MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
        // Forced providers are consulted when no config exists or the config enables them; a null
        // or empty forced map falls back to bizEngineTypes.
        if (config == null || config.isEnableForcedProviderOfBusiness()) {
            HashMap<String, Integer> cfg;
            if (config == null) {
                cfg = bizEngineTypes;
            } else {
                cfg = config.getForcedProviderOfBusiness();
                if (cfg == null || cfg.isEmpty()) cfg = bizEngineTypes;
            }
            // provider codes: 2 tencent, 3 streamlake, 1 oneplayer
            if (cfg.get(s) != null) {
                // Example: "MTNativeShortVideo" holds 3 in bizEngineTypes and returns 2; a name
                // mapped to any code besides 1, 2 or 3 falls through to the A/B step.
                Integer type = cfg.get(s);
                if (type.intValue() == 2) {
                    return 0;
                }
                if (type.intValue() == 3) {
                    return 2;
                }
                if (type.intValue() == 1) {
                    return 1;
                }
            }
        }

        // The A/B step applies only when the config enables it and the whitelist contains the
        // exact business name; every whitelisted business reads the same mtlive_provider_mt key.
        if (config != null && config.isEnableABTestWhitelist()) {
            List<String> businessList = config.getAbTestWhitelistedBusiness();
            boolean isAbTestBiz = businessList != null && businessList.contains(s);
            if (isAbTestBiz) {
                String key = "mtlive_provider_mt";
                HashMap<String, Integer> ab = config.getAbProviderConfig();
                if (ab != null && ab.get(key) != null) {
                    Integer engineType = ab.get(key);
                    if (engineType.intValue() == 2) {
                        return 0;
                    } else if (engineType.intValue() == 3) {
                        return 2;
                    }
                }
                // A whitelisted business with no A/B code, or a code other than 2 or 3, lands on
                // engine 1 rather than the default.
                return 1;
            }
        }
        // Calls through the singleton instead of this; the result is the same because
        // getDefaultEngineType reads only the shared config.
        return SingletonClassInstance.instance.getDefaultEngineType();

    }

    /**
     * Replaces all four collections on each call; ids 0, 1 and 2 each get one engine, one player
     * and one preload class name.
     */
    @Override
    public final void initEngineConfig() {
        engineTypes = new ArrayList<>();
        engineTypes.add(0);
        engineTypes.add(1);
        engineTypes.add(2);

        this.engineClasses = new HashMap<>();
        this.preloadClasses = new HashMap<>();
        this.playerClasses = new HashMap<>();

        // tencent
        this.playerClasses.put(0, "com.sankuai.meituan.mtplayer.tx.MTTxVodPlayer");
        this.engineClasses.put(0, "com.sankuai.meituan.mtplayer.tx.engine.TxVodEngine");
        this.preloadClasses.put(0, "com.sankuai.meituan.mtplayer.tx.MTTxVodPreload");

        // oneplayer
        this.engineClasses.put(1, "com.sankuai.meituan.mtplayer.oneplayer.engine.OnePlayerVodEngine");
        this.playerClasses.put(1, "com.sankuai.meituan.mtplayer.oneplayer.OnePlayerVodPlayer");
        this.preloadClasses.put(1, "com.sankuai.meituan.mtplayer.oneplayer.OnePlayerPreload");

        // streamlake
        this.engineClasses.put(2, "com.sankuai.meituan.mtplayer.streamlake.engine.StreamLakeVodEngine");
        this.playerClasses.put(2, "com.sankuai.meituan.mtplayer.streamlake.StreamLakeVodPlayer");
        this.preloadClasses.put(2, "com.sankuai.meituan.mtplayer.streamlake.StreamLakePreload");
    }

    /**
     * Returns 2 unless player_default_ks holds a non-null value other than 1, which gives 1; e.g.
     * 0 gives 1, while no config, no key, null or 1 give 2.
     */
    public final int getDefaultEngineType() {
        int ksFlag = 1;
        MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
        if (config != null) {
            HashMap<String, Integer> playerControlConfig = config.getPlayerControlConfig();
            if (playerControlConfig != null) {
                if (playerControlConfig.containsKey("player_default_ks")) {
                    Integer ks = playerControlConfig.get("player_default_ks");
                    if (ks != null && ks != 1) ksFlag = 0;
                }
            }
        }

        if (ksFlag == 1) {
            return 2;
        }

        return 1;
    }

    /**
     * Defaults to true; once player_use_reporterSDKV2 is present, only the value 1 keeps it true,
     * and a null or any other value returns false.
     */
    public final boolean isReporterSdkV2Enabled() {
        boolean reporterSdkV2Enabled = true;
        MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
        if (config == null) {
            return reporterSdkV2Enabled;
        }
        HashMap<String, Integer> playerControlConfig = config.getPlayerControlConfig();

        if (playerControlConfig != null && playerControlConfig.containsKey("player_use_reporterSDKV2")) {
            Integer useReporterSdkV2 = playerControlConfig.get("player_use_reporterSDKV2");
            if (useReporterSdkV2 != null && useReporterSdkV2 == 1) {
                reporterSdkV2Enabled = true;
            } else {
                reporterSdkV2Enabled = false;
            }
        }
        return reporterSdkV2Enabled;
    }

    //判断是否需要进行player cache
    public final boolean isGlobalPlayerCacheEnabled() {
        // Defaults to true and turns false only for a present, non-null global_player_cache value
        // other than 1, so unlike isReporterSdkV2Enabled a null value keeps true.
        boolean reporterSdkV2Enabled = true;
        MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
        if (config == null) {
            return reporterSdkV2Enabled;
        }
        HashMap<String, Integer> playerControlConfig = config.getPlayerControlConfig();

        if (playerControlConfig != null && playerControlConfig.containsKey("global_player_cache")) {
            Integer isEnableGlobalPlayerCache = playerControlConfig.get("global_player_cache");
            if (isEnableGlobalPlayerCache != null && isEnableGlobalPlayerCache != 1) {
                reporterSdkV2Enabled = false;
            }
        }
        return reporterSdkV2Enabled;
    }



    public final boolean isPlayerManagerEnabled() {
        // Same rule on player_mt_player_manager_enable: no config, no key, a null value or 1 give
        // true, while e.g. 0 gives false.
        boolean playerManagerEnabled = true;
        MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
        if (config == null) {
            return playerManagerEnabled;
        }
        HashMap<String, Integer> playerControlConfig = config.getPlayerControlConfig();

        if (playerControlConfig != null && playerControlConfig.containsKey("player_mt_player_manager_enable")) {
            Integer isPlayerManagerEnabled = playerControlConfig.get("player_mt_player_manager_enable");
            if (isPlayerManagerEnabled != null && isPlayerManagerEnabled != 1) {
                playerManagerEnabled = false;
            }
        }
        return playerManagerEnabled;
    }

    public final boolean isPlayerManagerCountReportEnabled() {
        // Same rule on enable_player_manager_count_report, defaulting to true.
        boolean enablePlayerManagerCountReport = true;
        MTVodPlayerConfig config = EngineHornSelector.getInstance().getVodPlayerConfig();
        if (config == null) {
            return enablePlayerManagerCountReport;
        }
        HashMap<String, Integer> playerControlConfig = config.getPlayerControlConfig();

        if (playerControlConfig != null && playerControlConfig.containsKey("enable_player_manager_count_report")) {
            Integer isEnablePlayerManagerCountReport = playerControlConfig.get("enable_player_manager_count_report");
            if (isEnablePlayerManagerCountReport != null && isEnablePlayerManagerCountReport != 1) {
                enablePlayerManagerCountReport = false;
            }
        }
        return enablePlayerManagerCountReport;
    }

    /**
     * Holder idiom: instance is built when this class is first initialized, which getInstance
     * triggers, and class initialization runs once.
     */
    public static class SingletonClassInstance {
        public static final MTVodPlayerEngineSelector instance = new MTVodPlayerEngineSelector();
    }
}
