// Stands in for the waimai goods-detail player service interface (mute state), as GoodDetailPlayerService implements it.
package com.sankuai.waimai.foundation.core.service.player;

public interface IGoodDetailPlayerService {
    boolean isPlayerMuting();

    void setPlayerMuting(boolean isPlayerMuting);
}
