/*
 * State of the shared pool: the active players, newest at or near the front; the players the pool
 * has stopped; and the size limit that MTPlayerManagerController enforces.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayer;

import java.util.LinkedHashSet;
import java.util.LinkedList;

class MTPlayerManagerPool {
    public final LinkedList<MTVodPlayer> activePlayers = new LinkedList<>();
    //这个set便于去重
    public final LinkedHashSet<MTVodPlayer> innerReleasedPlayers = new LinkedHashSet<>();
    public int maxSize = 2 * 6 - 1;

    /**
     * Sizes below 2 become 2: 0 or 1 gives maxSize 2, while 5 stays 5.
     */
    public MTPlayerManagerPool(int activeCacheSize) {
        if (activeCacheSize < 2) {
            maxSize = 2;
        } else {
            maxSize = activeCacheSize;
        }
        log("MTPlayerManagerPool name =    activeCacheSize = " + maxSize);
    }

    /**
     * Writes each message to both logcat and Logan. The pool's hash code in every message tells
     * pools apart.
     */
    public final void log(String s) {
        String tag = "MTPlayerManagerPool";
        String msg = tag + "msg: " + s + "  hashCode" + hashCode();
        Log.i(tag, msg);
        Logan.w(msg, 3);
    }
}
