// Stand-in for the dish-detail video player's mute setting service.
package com.sankuai.waimai.foundation.core.service.player;

public interface IGoodDetailPlayerService {
    boolean isPlayerMuting();

    void setPlayerMuting(boolean isPlayerMuting);
}
