/*
 * Maps each Key to a PlayerPair, while keyOrder records keys oldest first in the order put added
 * them. At 999 keys, put evicts and releases the oldest player. It also releases a stored player
 * that a different player replaces under the same key. removeEntry and clear keep keyOrder matched
 * to the map, and reads through get do not change the order.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.util.Log;

import com.sankuai.meituan.player.vodlibrary.IMTVodPlayer;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class MTVodLruCacheMap extends ConcurrentHashMap<Key, PlayerPair<IMTVodPlayer, Integer>> {
    /**
     * A plain LinkedList with linear contains and remove; DefSharePlayerController reaches this
     * map only from its synchronized methods.
     */
    public final LinkedList<Key> keyOrder = new LinkedList<>();
    public final int maxSize;

    public MTVodLruCacheMap(){
        // Here 999 is the map's initial capacity; maxSize sets the eviction limit.
        super(999);
        maxSize = 999;
    }

    @Override
    public final PlayerPair<IMTVodPlayer, Integer> put(Key key, PlayerPair<IMTVodPlayer, Integer> value) {
        Log.i("PlayerLruCacheMap",   "size:"+keyOrder.size()+",msize:"+maxSize+",key:"+key);
        // A null key or value returns null without storing, before ConcurrentHashMap could reject
        // it.
        if (key == null || value == null) {
            return null;
        }
        // At 999 keys the oldest key is evicted and its player released before the new entry goes
        // in. This happens only when the key being put is not already present.
        if (keyOrder.size() >= maxSize && !keyOrder.contains(key)) {
            Key removeKey = keyOrder.removeFirst();
            PlayerPair<IMTVodPlayer, Integer> prePlayerPair = get(removeKey);
            if (prePlayerPair != null) {
                IMTVodPlayer player = prePlayerPair.player;
                if (player != null) {
                    player.release();
                }
            }
            super.remove(removeKey);
        }
        if (keyOrder.contains(key)) {
            PlayerPair<IMTVodPlayer, Integer> preKeyValuePair = get(key);
            Log.i("PlayerLruCacheMap", "prevalue:"+preKeyValuePair+"value"+value);
            // Putting the same player again does not release it; a different player releases the
            // old one before it is overwritten.
            if (preKeyValuePair != null && preKeyValuePair.player != value.player) {
                IMTVodPlayer prePlayer = preKeyValuePair.player;
                if(prePlayer != null){
                    prePlayer.release();
                }
            }
        } else {
            keyOrder.add(key);
        }
        return super.put(key, value);
    }

    /**
     * Use this rather than remove so keyOrder drops the key too; the player is not released.
     */
    public final PlayerPair<IMTVodPlayer, Integer> removeEntry(Key key) {
        if (key == null) {
            return null;
        }
        keyOrder.remove(key);
        return super.remove(key);
    }

    @Override
    public final void clear() {
        keyOrder.clear();
        super.clear();
    }
}
