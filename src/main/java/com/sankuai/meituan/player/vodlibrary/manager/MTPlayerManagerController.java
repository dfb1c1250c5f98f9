/*
 * Links one player to the shared pool under its business id. addToGlobalPool puts the player at or
 * near the front of the active list and stops players pushed off its tail, saving each one's
 * position. When a stopped player is added again, its saved time becomes its start time.
 * removeFromGlobalPool drops the player from the pool. The enabled flag is read once at
 * construction, so a later change to the engine switch does not affect an existing controller.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.util.Log;

import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayer;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerEngineSelector;
import com.sankuai.meituan.player.vodlibrary.utils.MTVodReportControl;

import java.util.HashMap;
import java.util.Objects;

public class MTPlayerManagerController {

    public final MTVodPlayer player;
    public final String bizId;
    /**
     * Set when the pool stops this player; it tells the next add to restore savedPlaybackTime.
     */
    public boolean releasedByManager;
    public int savedPlaybackTime;
    public boolean enabled = true;

    public MTPlayerManagerController(String bizId, MTVodPlayer player) {
        this.bizId = bizId;
        this.player = player;
        this.enabled = MTVodPlayerEngineSelector.getInstance().isPlayerManagerEnabled();
    }

    public final void addToGlobalPool(boolean isStart) {
        if (!enabled) {
            return;
        }
        Log.i("MTPlayerManagerControll", "MTPlayerManager addToGlobalPlayerManager: ");

        // Restored before the pool lookup, so the flag clears even when the pool is refused.
        if (releasedByManager) {
            player.setStartTime(savedPlaybackTime);
            releasedByManager = false;
        }

        GlobalMTPlayerManager globalManager = GlobalMTPlayerManager.getInstance();
        MTPlayerManagerPool localPool = globalManager.getPlayerManagerPool(bizId, player);
        if (localPool == null) {
            return;
        }

        localPool.log("增加到缓存池 add: " + player.hashCode());
        // The player is first taken out of whichever collection holds it, since the LinkedList
        // would otherwise keep a second copy.
        if (localPool.innerReleasedPlayers.contains(player)) {
            MTVodReportControl.reportSingleEvent(player, "MTVOD_P_A_PLAY_MANAGER_GET_FROM_DESTROY");
            localPool.log("从removeFromCache查询: 在被销毁的队列中 = " + player.hashCode());
            localPool.innerReleasedPlayers.remove(player);
        } else if (localPool.activePlayers.contains(player)) {
            MTVodReportControl.reportSingleEvent(player, "MTVOD_P_A_PLAY_MANAGER_GET_FROM_ACTIVE");
            localPool.log("从removeFromCache查询:在活跃的队列中 " + player.hashCode());
            localPool.activePlayers.remove(player);
        }

        //start 需要加入到头，否则插入到第二个位置
        if (isStart || localPool.activePlayers.isEmpty()) {
            localPool.log("addPlayerToPosition: 插入到头 player = " + player.hashCode() + " -- isStart = " + isStart);
            localPool.activePlayers.offerFirst(player);
        } else {
            localPool.log("addPlayerToPosition: 插入第一个 player = " + player.hashCode() + " -- isStart = " + isStart);
            localPool.activePlayers.add(1, player);
        }

        // 需要在最后检查是否需要走内部销毁
        localPool.log("尝试内部销毁 innerOverActiveSizeRelease: current size = " + localPool.activePlayers.size() + "  max_size = " + localPool.maxSize);
        // Players leave from the tail until the size fits. maxSize is at least 2 and the new
        // player sits at index 0 or 1, so the new player is never the one removed. Example: with
        // maxSize 2, [A, D, B, C] loses C and then B, and both go to innerReleasedPlayers.
        while (localPool.activePlayers.size() > localPool.maxSize) {
            MTVodPlayer mtVodPlayer = localPool.activePlayers.removeLast();
            localPool.log("innerOverActiveSizeRelease: 触发内部销毁 mtVodPlayer = " + mtVodPlayer.hashCode());
            MTVodReportControl.reportSingleEvent(mtVodPlayer, "MTVOD_P_A_PLAY_MANAGER_INTER_RELEASE");

            MTPlayerManagerController controller = mtVodPlayer.playerManagerController;
            // A player without an enabled controller is only moved to the released set, not
            // stopped. The position is read before stopPlay so that it can be restored later.
            if (controller != null && controller.enabled) {
                Log.i("MTPlayerManagerControll", "MTPlayerManager innerRelease: ");

                controller.savedPlaybackTime = controller.player.getCurrentPlaybackTime();
                controller.releasedByManager = true;
                controller.player.stopPlay(false, true);
            }
            localPool.innerReleasedPlayers.add(mtVodPlayer);
        }

        if (MTVodPlayerEngineSelector.getInstance().isPlayerManagerCountReportEnabled()) {
            localPool.activePlayers.size();
            localPool.innerReleasedPlayers.size();

            Objects.requireNonNull(MTVodPlayerEngineSelector.getInstance());
            MTVodPlayerConfig mtVodPlayerConfig = EngineHornSelector.getInstance().getVodPlayerConfig();
            if (mtVodPlayerConfig != null) {
                HashMap<String, Integer> mapConfig = mtVodPlayerConfig.getPlayerControlConfig();
                if (mapConfig != null && mapConfig.containsKey("enable_player_manager_count_businessids_report")) {
                    Integer enableReportAll = mapConfig.get("enable_player_manager_count_businessids_report");
                    if (enableReportAll != null) {
                        enableReportAll.intValue();
                    }
                }
            }
            for (MTVodPlayer playerItem :
                    localPool.activePlayers) {
                playerItem.getStatus();
            }
        }
    }

    public final void removeFromGlobalPool() {
        if (!enabled) {
            return;
        }
        Log.i("MTPlayerManagerControll", "MTPlayerManager removeGlobalPlayerManager: ");

        GlobalMTPlayerManager globalManager = GlobalMTPlayerManager.getInstance();
        MTPlayerManagerPool localPool = globalManager.getPlayerManagerPool(bizId, player);
        if (localPool == null) {
            return;
        }

        // The released set is tried first. A player in neither collection is left untouched, and
        // only removal from the active list is reported.
        if (!localPool.innerReleasedPlayers.remove(player)) {
            if (localPool.activePlayers.remove(player)) {
                MTVodReportControl.reportSingleEvent(player, "MTVOD_P_A_PLAY_MANAGER_REMOVE");
                localPool.log("remove: 业务调用release 从缓存mActiveList中移除  player = " + player.hashCode());
            }
        } else {
            localPool.log("remove: 业务调用release 从缓存mInnerReleaseSet中移除  player = " + player.hashCode());
        }
    }
}
