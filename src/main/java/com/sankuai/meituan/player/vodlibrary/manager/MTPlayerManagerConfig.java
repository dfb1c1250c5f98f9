/*
 * A Gson mapping of the pool settings, with one field per JSON key. Gson runs the field
 * initializers through the implicit no-arg constructor. So a missing activeCacheSize stays 11 (2 *
 * 6 - 1), missing lists stay null, and whitelistEnable stays false. GlobalMTPlayerManager checks
 * only which keys the blacklist and whitelist contain; it never reads their integer values.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class MTPlayerManagerConfig {

    @SerializedName("activeCacheSize")
    private int activeCacheSize = 2 * 6 - 1;

    final public int getActiveCacheSize() {
        return activeCacheSize;
    }

    @SerializedName("blacklist")
    private HashMap<String, Integer> blacklist;

    final public HashMap<String, Integer> getBlacklist() {
        return blacklist;
    }

    @SerializedName("activeModelStrategy")
    private ModelStrategy modelStrategy;

    final public ModelStrategy getModelStrategy() {
        return modelStrategy;
    }

    @SerializedName("whitelist")
    private HashMap<String, Integer> whitelist;

    final public HashMap<String, Integer> getWhitelist() {
        return whitelist;
    }

    @SerializedName("whitelistEnable")
    private boolean whitelistEnable;

    final public boolean isWhitelistEnable() {
        return whitelistEnable;
    }

    /**
     * Per-device sizes read from the key activeModelStrategy; any absent key reads as 0. A 32-bit
     * size of 0 or less hands the choice over to the device-level sizes.
     */
    public static class ModelStrategy {
        @SerializedName("activeHeightCacheSize")
        private int activeHeightCacheSize;
        @SerializedName("activeMiddleCacheSize")
        private int activeMiddleCacheSize;
        @SerializedName("activeLowCacheSize")
        private int activeLowCacheSize;
        @SerializedName("active32BitCacheSize")
        private int active32BitCacheSize;

        final public int get32BitCacheSize() {
            return active32BitCacheSize;
        }

        final public int getActiveHeightCacheSize() {
            return activeHeightCacheSize;
        }

        final public int getActiveMiddleCacheSize() {
            return activeMiddleCacheSize;
        }

        final public int getActiveLowCacheSize() {
            return activeLowCacheSize;
        }

    }
}
