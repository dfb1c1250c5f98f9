/*
 * Shares video players between holders by reference count, storing each in an MTVodLruCacheMap
 * under a Key behind one process-wide instance. savePlayer stores a player with a count of 1, or
 * keeps the current count when the same player is saved again. getPlayer hands out the stored
 * player and adds a holder, and removePlayer takes a holder away and decides whether the entry
 * stays. All three are synchronized on the instance, so counts and the map's key order change
 * together. When the map is full, put evicts and releases the oldest player whatever its count.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.util.Log;

import com.sankuai.meituan.player.vodlibrary.IMTVodPlayer;

public class DefSharePlayerController implements ISharePlayerController {

    /**
     * Set once by getInstance's double-checked locking; volatile makes the fully built controller
     * visible to other threads.
     */
    public volatile static DefSharePlayerController      instance;
    public            MTVodLruCacheMap playerCache = new MTVodLruCacheMap();

    public static DefSharePlayerController getInstance() {
        if (instance == null) {
            synchronized (DefSharePlayerController.class) {
                if (instance == null) {
                    instance = new DefSharePlayerController();
                }
            }
        }
        return instance;
    }

    @Override
    public final synchronized IMTVodPlayer getPlayer(Key key) {
        if (key == null) {
            return null;
        }
        IMTVodPlayer preVideoPlayer = null;

        // A miss returns null and stores nothing. A hit adds a holder but leaves the key's place
        // in the eviction order alone, because only put moves keys.
        PlayerPair<IMTVodPlayer, Integer> playerPair = playerCache.get(key);
        if (playerPair != null) {
            preVideoPlayer = playerPair.player;
            playerPair.refCount++;
        }

        log("getPlayer mBusinessPlayerPools = videoId = " + key.toString() + "  ----- videoPlayer="
                + (preVideoPlayer != null ? preVideoPlayer.hashCode() : null)
                +" ref_count" +(playerPair == null ? -1 : playerPair.refCount));
        return preVideoPlayer;
    }

    /**
     * Drops one holder. An unknown key, or a key mapped to another player, returns true and leaves
     * the cache untouched. Reaching a count of 0 drops the entry. A count still at least 1 on a
     * key that will come back returns false. Otherwise the entry is dropped and true is returned.
     */
    @Override
    public final synchronized boolean removePlayer(IMTVodPlayer player, Key key) {
        PlayerPair<IMTVodPlayer, Integer> playerPair = playerCache.get(key);
        if (playerPair == null) {
            return true;
        }

        // Players are compared by identity, so an old player handed back after its key was given a
        // new one leaves the new entry alone.
        if (playerPair.player != player) {
            return true;
        }

        // Example with a DefaultKey, whose isWillBack is always true: a count of 2 falls to 1, the
        // entry stays and false is returned. A count of 1 falls to 0, the entry is dropped at
        // once, and the removeEntry below finds nothing left.
        playerPair.refCount--;
        if (playerPair.refCount == 0) {
            log("removePlayer playerPair.second == 1 " + playerCache.size() + " -- key = " + key.toString() + " -- refCount = " + playerPair.refCount + "-- vodplayer"+ playerPair.player.hashCode());
            playerCache.removeEntry(key);
        }
        log("removePlayer = " + playerCache.size() + " -- key = " + key.toString() + " -- refCount = " + playerPair.refCount + "-- vodplayer"+ playerPair.player.hashCode());
        if (playerPair.refCount >= 1 && key.isWillBack()) {
            // Still referenced and the key will come back, so it is not removed here
            return false;
        }
        // removeEntry only unlinks the entry; releasing the player stays with the caller.
        playerCache.removeEntry(key);

        return true;
    }

    @Override
    public final synchronized boolean savePlayer(Key key, IMTVodPlayer player) {

        if (key == null || player == null) {
            return false;
        }

        if (playerCache.containsKey(key)) {
            // Saving the stored player again keeps its count, say 3, while a different player
            // replaces it with a count of 1.
            PlayerPair<IMTVodPlayer, Integer> videoPlayerIntegerPair = playerCache.get(key);
            if (videoPlayerIntegerPair == null) {
                videoPlayerIntegerPair = new PlayerPair<>(player, 1);
            } else if (videoPlayerIntegerPair.player != player) {
                videoPlayerIntegerPair = new PlayerPair<>(player, 1);
            }
            // Removing first makes put treat the key as new, so it is appended to the end of
            // keyOrder, farthest from eviction.
            playerCache.removeEntry(key);
            playerCache.put(key, videoPlayerIntegerPair);

            log("savePlayer update key init ref preRenderPoolSize = " + playerCache.size() + " -- key = "+key.toString());

        } else {
            playerCache.put(key, new PlayerPair<>(player, 1));

            log("savePlayer preRenderPoolSize = " + playerCache.size() + " -- key = "+ key.toString());
        }

        return true;
    }

    public static void log(String message) {
        String tag = "DefSharePlayerControlle";
        Log.i(tag, "DefSharePlayerController " + tag + " -- message -- " + message);
    }
}
