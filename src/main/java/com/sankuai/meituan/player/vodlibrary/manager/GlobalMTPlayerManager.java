/*
 * Holds the one shared pool that caps how many players stay alive, and decides per business name
 * whether a player may use it. Every getInstance call re-runs pool setup under the class lock, so
 * a config that arrives after the first call can still build the pool later. getPlayerManagerPool
 * filters by the engine switch and by the blacklists and whitelists of either the locally parsed
 * config or the EngineHornSelector config. It then returns the pool, which stays null until setup
 * finds a positive cache size.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.MTLiveEngineEx;
import com.sankuai.meituan.mtlive.core.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayer;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerEngineSelector;

import java.util.Objects;

/**
 * 创建播放器，将个数控制在一定范围
 */
public class GlobalMTPlayerManager {
    public static volatile GlobalMTPlayerManager instance = null;

    /**
     * Shared by every controller; null means pooling has not been set up yet.
     */
    public MTPlayerManagerPool playerManagerPool;
    public MTPlayerManagerConfig playerManagerConfig;
    //horn
    public MTVodPlayerConfig.MTPlayerManagerConfig hornPlayerManagerConfig;

    public final Gson gson = new Gson();

    /**
     * The setup methods return early once the pool and their own config exist, so later calls
     * mostly pay for taking the lock. A null MTLiveEngineEx instance during setup throws
     * NullPointerException out of this method.
     */
    public static GlobalMTPlayerManager getInstance() {
        if (instance == null) {
            synchronized (GlobalMTPlayerManager.class) {
                if (instance == null) {
                    instance = new GlobalMTPlayerManager();
                }
            }
        }
        synchronized (GlobalMTPlayerManager.class) {
            initPlayerManagerPools(instance);
            initHornPools(instance);
        }
        return instance;
    }

    /**
     * Returns null when pooling is switched off, the player is null, or neither config is loaded.
     * A name found in either blacklist is refused even if it is also whitelisted. A whitelist
     * applies only where its config enables it, and any enabled whitelist that is null or lacks
     * the name refuses it. Example: a local config with whitelistEnable true and whitelist {"a"}
     * refuses skin "b" whatever the other config says.
     */
    public final MTPlayerManagerPool getPlayerManagerPool(String skinName, MTVodPlayer player) {
        if (!MTVodPlayerEngineSelector.getInstance().isPlayerManagerEnabled()) {
            return null;
        }
        if (player == null || (playerManagerConfig == null && hornPlayerManagerConfig == null)) {
            return null;
        }
        boolean isSkinInBlacklist = (playerManagerConfig != null && playerManagerConfig.getBlacklist() != null) &&
                playerManagerConfig.getBlacklist().containsKey(skinName) || (hornPlayerManagerConfig != null && hornPlayerManagerConfig.getBlacklist() != null && hornPlayerManagerConfig.getBlacklist().containsKey(skinName));
        if (isSkinInBlacklist) {
            return null;
        }
        boolean notInWhitelistWhenEnabled = (playerManagerConfig != null && playerManagerConfig.isWhitelistEnable() &&
                (playerManagerConfig.getWhitelist() == null || !playerManagerConfig.getWhitelist().containsKey(skinName))) || (hornPlayerManagerConfig != null && hornPlayerManagerConfig.isWhitelistEnable() &&
                (hornPlayerManagerConfig.getWhitelist() == null || !hornPlayerManagerConfig.getWhitelist().containsKey(skinName)));
        if (notInWhitelistWhenEnabled) {
            return null;
        }
        return playerManagerPool;
    }

    /**
     * Skips all work once both the pool and the local config exist.
     */
    private static void initPlayerManagerPools(GlobalMTPlayerManager manager) {
        if (manager.playerManagerPool != null && manager.playerManagerConfig != null) {
            return;
        }
        //首次初始化
        if (TextUtils.isEmpty(null)) {
            return;
        }
        Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: " + null);
        try {
            manager.playerManagerConfig = manager.gson.fromJson((String) null, MTPlayerManagerConfig.class);
        } catch (Exception err) {
            Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: " + err.getMessage());
        }
        if (manager.playerManagerConfig == null) {
            Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: playerManagerConfig ==null");
            return;
        }
        MTPlayerManagerConfig.ModelStrategy modelStrategy = manager.playerManagerConfig.getModelStrategy();
        int activeCacheSize;
        // In a 32-bit process, a positive 32-bit size from the strategy sets the pool size;
        // otherwise the device level picks one of its sizes. With no strategy, the flat
        // activeCacheSize is used.
        if (modelStrategy != null) {
            if (ProcessUtils.is64Bit() || modelStrategy.get32BitCacheSize() <= 0) {
                Objects.requireNonNull(MTLiveEngineEx.getInstance());
                DeviceUtil.LEVEL level = DeviceUtil.getDeviceLevel(null);
                // The device level picks the size; a level that is not known counts as low.
                activeCacheSize = level == DeviceUtil.LEVEL.HIGH ? modelStrategy.getActiveHeightCacheSize()
                        : level == DeviceUtil.LEVEL.MIDDLE ? modelStrategy.getActiveMiddleCacheSize()
                        : modelStrategy.getActiveLowCacheSize();
            } else {
                activeCacheSize = modelStrategy.get32BitCacheSize();
            }
        } else {
            activeCacheSize = manager.playerManagerConfig.getActiveCacheSize();
        }
        // A pool built here inherits the old pool's active order and released set. The old
        // collections are then emptied so that no player sits in two pools.
        MTPlayerManagerPool tmp = new MTPlayerManagerPool(activeCacheSize);
        if (manager.playerManagerPool != null && manager.playerManagerPool != null) {
            tmp.activePlayers.addAll(manager.playerManagerPool.activePlayers);
            tmp.innerReleasedPlayers.addAll(manager.playerManagerPool.innerReleasedPlayers);
            manager.playerManagerPool.activePlayers.clear();
            manager.playerManagerPool.innerReleasedPlayers.clear();
        }
        manager.playerManagerPool = tmp;
        Log.i("GlobalMTPlayerManager", "initPlayerManagerPools: playerManagerPools success " + " " + activeCacheSize);
    }

    /**
     * Builds the pool from the EngineHornSelector config. The config is stored before the size
     * check, but the early return also needs a pool. So a config with no positive size is read
     * again on every getInstance call.
     */
    private static void initHornPools(GlobalMTPlayerManager manager) {
        if (manager.playerManagerPool != null && manager.hornPlayerManagerConfig != null) {
            return;
        }
        //首次初始化
        MTVodPlayerConfig mtVodPlayerConfig = EngineHornSelector.getInstance().getVodPlayerConfig();
        if (mtVodPlayerConfig == null) {
            Log.i("GlobalMTPlayerManager", "initHornPools: mtVodPlayerConfig ==null");
            return;
        }
        MTVodPlayerConfig.MTPlayerManagerConfig mtPlayerManagerConfig = mtVodPlayerConfig.getMtPlayerManagerConfig();
        if (mtPlayerManagerConfig == null) {
            Log.i("GlobalMTPlayerManager", "initHornPools: mtPlayerManagerConfig ==null");
            return;
        }
        manager.hornPlayerManagerConfig = mtPlayerManagerConfig;
        MTVodPlayerConfig.MTPlayerManagerConfig.ModelStrategy modelStrategy = manager.hornPlayerManagerConfig.getModelStrategy();
        int activeCacheSize;
        // In a 64-bit process, or when the 32-bit size is not positive, the device level picks the
        // size; otherwise the 32-bit size is used. Example: a 32-bit process with
        // active32BitCacheSize 3 gets 3, while a 64-bit process on a MIDDLE device with middle
        // size 4 gets 4.
        if (modelStrategy != null) {
            if (ProcessUtils.is64Bit() || modelStrategy.getActive32BitCacheSize() <= 0) {
                Objects.requireNonNull(MTLiveEngineEx.getInstance());
                DeviceUtil.LEVEL level = DeviceUtil.getDeviceLevel(null);
                // The device level picks the size; a level that is not known counts as low.
                activeCacheSize = level == DeviceUtil.LEVEL.HIGH ? modelStrategy.getActiveHeightCacheSize()
                        : level == DeviceUtil.LEVEL.MIDDLE ? modelStrategy.getActiveMiddleCacheSize()
                        : modelStrategy.getActiveLowCacheSize();
            } else {
                activeCacheSize = modelStrategy.getActive32BitCacheSize();
            }
        } else {
            activeCacheSize = manager.hornPlayerManagerConfig.getActiveCacheSize();
        }
        // Only a positive size creates a pool. An existing pool is kept as it is, so this size
        // never resizes it. A size of 1 still gives a pool of 2 through the pool constructor.
        if (activeCacheSize > 0) {
            if (manager.playerManagerPool == null) {
                manager.playerManagerPool = new MTPlayerManagerPool(activeCacheSize);
            }
            Log.i("GlobalMTPlayerManager", "initHornPools: playerManagerPools success " + " " + activeCacheSize);
        }
    }
}
