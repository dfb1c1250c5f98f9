/*
 * Gson-mapped on-demand playback configuration: buffer and preload sizes, provider and whitelist
 * maps, debug board switches and nested player manager settings. Each @SerializedName gives the
 * JSON key read, which differs from the field name in several places, so changing the annotation
 * changes what is read while renaming the field does not. Field initializers such as
 * enableTxGlobalCache = true act as defaults when a key is missing, because Gson builds the object
 * through its no-argument constructor. Unset numbers stay 0, unset flags false and unset objects
 * null, and getters hand back the stored references directly.
 */
package com.sankuai.meituan.mtlive.core.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点播灰度通道数据结构
 */
public class MTVodPlayerConfig {

    // Rebuffer发生时需要的最大缓存数据量(秒)
    @SerializedName("maxBufferSizeForMT")
    private int maxBufferSizeForMT;
    // 策略加载完成时需要的最大缓存数据量(秒)
    @SerializedName("maxPreloadSizeForMT")
    private int maxPreloadSizeForMT;
    // Tx 预加载策略配置
    @SerializedName("maxPreloadSizeForTX")
    private int maxPreloadSizeForTX;
    // Tx 最大缓帧策略配置
    @SerializedName("maxBufferSizeForTX")
    private int maxBufferSizeForTX;
    // Tx 是否开启全局缓存
    @SerializedName("enableTxGlobalCache")
    private boolean enableTxGlobalCache = true;
    /**
     * Read from the sufficientBufferThreshold key; stays 0 when the key is absent.
     */
    @SerializedName("sufficientBufferThreshold")
    private int sufficientBufferThreshold;

    /**
     * Maps string keys to integers from the enable_flow_rate_test_bid object; null when that
     * object is absent.
     */
    @SerializedName("enable_flow_rate_test_bid")
    private HashMap<String, Integer> flowRateTestConfig;

    // 软解码黑名单
    @SerializedName("androidsoftwaredecodeBlackList")
    private List<String> androidsoftwaredecodeBlackList;

    // 是否启用 ABTest 白名单
    @SerializedName("enableABTestWhitelist")
    private boolean enableABTestWhitelist;

    // ABTest 白名单业务
    @SerializedName("ABTestWhitelistedBusiness")
    private List<String> abTestWhitelistedBusiness;

    // 是否启用业务强制 provider 配置
    @SerializedName("enableForcedProviderOfBusiness")
    private boolean enableForcedProviderOfBusiness = true;

    // 强制 业务 对应 provider 配置，业务 key，player 类型对应
    @SerializedName("forcedProviderOfBusiness")
    private HashMap<String, Integer> forcedProviderOfBusiness;

    // ABTest 强制 业务 对应 provider 配置，业务 key，player 类型对应
    @SerializedName("ab_group_mtlive_provider_config")
    private HashMap<String, Integer> abProviderConfig;

    // 启用一个控件来展示debugger
    @SerializedName("enablePlayerDebugBoard")
    private boolean enablePlayerDebugBoard;

    // 是否允许展示 debug board
    @SerializedName("allowShowDebugBoard")
    private boolean allowShowDebugBoard;

    /**
     * Stays false unless the JSON sets enablePreInitRoute.
     */
    @SerializedName("enablePreInitRoute")
    private boolean enablePreInitRoute;

    // 控制业务 播放内核优化能力
    @SerializedName("player_group_control_config")
    private HashMap<String, Integer> playerControlConfig;

    /**
     * Stays false unless the JSON sets enableReportDolphin.
     */
    @SerializedName("enableReportDolphin")
    private boolean enableReportDolphin;
    // MTVodPlayer 预加载配置
    @SerializedName("player_manager_config")
    private MTPlayerManagerConfig mtPlayerManagerConfig;

    // 通用播放内核预加载配置
    @SerializedName("player_kernel_category_config")
    private List<Map<String, Object>> playerKernelCategoryConfig;
    // 通用播放内核预加载业务配置
    @SerializedName("player_kernel_category_bid_config")
    private Map<String, List<Map<String, Object>>> playerKernelCategoryBidConfig;

    // 点播# Tx global init config
    @SerializedName("vod_global_init_vod_config")
    private JsonElement vodInitVodConfig;

    /**
     * Prints only a subset of the fields; each collection is printed through its own toString or
     * as null, so absent maps do not throw here.
     */
    @Override
    public final String toString() {
        return "MTVodPlayerConfig{" +
                "enableABTestWhitelist=" + enableABTestWhitelist +
                ", abTestWhitelistedBusiness=" + (abTestWhitelistedBusiness != null ? abTestWhitelistedBusiness.toString() : null) +
                ", maxBufferSizeForMT=" + maxBufferSizeForMT +
                ", maxPreloadSizeForMT=" + maxPreloadSizeForMT +
                ", maxPreloadSizeForTX=" + maxPreloadSizeForTX +
                ", maxBufferSizeForTX=" + maxBufferSizeForTX +
                ", abProviderConfig=" + (abProviderConfig != null ? abProviderConfig.toString() : null) +
                ", enablePlayerDebugBoard=" + enablePlayerDebugBoard +
                ", allowShowDebugBoard= " + allowShowDebugBoard +
                ", playerControlConfig=" + (playerControlConfig != null ? playerControlConfig.toString() : null) +
                ", flowRateTestConfig=" + (flowRateTestConfig != null ? flowRateTestConfig.toString() : null) +
                '}';
    }

    /**
     * Returns the stored map itself, so changes made by a caller alter this config; null when
     * ab_group_mtlive_provider_config is absent.
     */
    public final HashMap<String, Integer> getAbProviderConfig() {
        return abProviderConfig;
    }

    /**
     * Null when the JSON has no ABTestWhitelistedBusiness list; the capitalised key differs from
     * the field name.
     */
    public final List<String> getAbTestWhitelistedBusiness() {
        return abTestWhitelistedBusiness;
    }

    /**
     * False unless enablePlayerDebugBoard is set; the separate allowShowDebugBoard flag has no
     * getter here.
     */
    public final boolean isEnablePlayerDebugBoard() {
        return enablePlayerDebugBoard;
    }

    /**
     * Returns the stored map, possibly null, read from forcedProviderOfBusiness.
     */
    public final HashMap<String, Integer> getForcedProviderOfBusiness() {
        return forcedProviderOfBusiness;
    }

    /**
     * Null when player_manager_config is absent, so callers must check before reading nested cache
     * sizes.
     */
    public final MTPlayerManagerConfig getMtPlayerManagerConfig() {
        return mtPlayerManagerConfig;
    }

    /**
     * Returns the stored map from player_group_control_config, possibly null.
     */
    public final HashMap<String, Integer> getPlayerControlConfig() {
        return playerControlConfig;
    }

    /**
     * False unless enableABTestWhitelist is set in the JSON.
     */
    public final boolean isEnableABTestWhitelist() {
        return enableABTestWhitelist;
    }

    /**
     * True when the key is absent, from the field initializer; only an explicit false in the JSON
     * turns it off.
     */
    public final boolean isEnableForcedProviderOfBusiness() {
        return enableForcedProviderOfBusiness;
    }

    /**
     * Settings mapped from player_manager_config: a whitelist switch, an active cache size, a
     * per-tier model strategy, and whitelist and blacklist maps from string keys to integers.
     */
    public static class MTPlayerManagerConfig {
        /**
         * False when whitelistEnable is absent.
         */
        @SerializedName("whitelistEnable")
        private boolean whitelistEnable;
        /**
         * Zero when activeCacheSize is absent.
         */
        @SerializedName("activeCacheSize")
        private int activeCacheSize;
        /**
         * JSON key activeModelStrategy differs from the field name; null when absent.
         */
        @SerializedName("activeModelStrategy")
        private ModelStrategy modelStrategy;

        /**
         * Per-tier cache sizes mapped from activeModelStrategy; each stays 0 when its key is
         * missing.
         */
        public static class ModelStrategy {
            @SerializedName("activeHeightCacheSize")
            private int activeHeightCacheSize;
            @SerializedName("activeMiddleCacheSize")
            private int activeMiddleCacheSize;
            @SerializedName("activeLowCacheSize")
            private int activeLowCacheSize;
            /**
             * Read from active32BitCacheSize, a separate size next to the height, middle and low
             * tiers.
             */
            @SerializedName("active32BitCacheSize")
            private int active32BitCacheSize;

            public final int getActive32BitCacheSize() {
                return active32BitCacheSize;
            }

            public final int getActiveHeightCacheSize() {
                return activeHeightCacheSize;
            }

            public final int getActiveMiddleCacheSize() {
                return activeMiddleCacheSize;
            }

            public final int getActiveLowCacheSize() {
                return activeLowCacheSize;
            }
        }

        /**
         * Null when the whitelist object is absent; getWhitelist returns this same map.
         */
        @SerializedName("whitelist")
        private HashMap<String, Integer> whitelist;
        /**
         * Null when the blacklist object is absent; getBlacklist returns this same map.
         */
        @SerializedName("blacklist")
        private HashMap<String, Integer> blacklist;

        /**
         * Returns 0 when activeCacheSize was not in the JSON.
         */
        public final int getActiveCacheSize() {
            return activeCacheSize;
        }

        public final HashMap<String, Integer> getBlacklist() {
            return blacklist;
        }

        /**
         * Null when activeModelStrategy was absent, so check before reading tier sizes.
         */
        public final ModelStrategy getModelStrategy() {
            return modelStrategy;
        }

        public final HashMap<String, Integer> getWhitelist() {
            return whitelist;
        }

        /**
         * False unless whitelistEnable was set in the JSON.
         */
        public final boolean isWhitelistEnable() {
            return whitelistEnable;
        }
    }
}
