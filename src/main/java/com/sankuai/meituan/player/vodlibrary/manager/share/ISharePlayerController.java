/*
 * Declares the three operations for sharing players by key: fetch a stored player, drop one
 * holder, and store a player.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import com.sankuai.meituan.player.vodlibrary.IMTVodPlayer;

public interface ISharePlayerController {

    IMTVodPlayer getPlayer(Key key);

    boolean removePlayer(IMTVodPlayer player, Key key);

    boolean savePlayer(Key key, IMTVodPlayer player);

}
