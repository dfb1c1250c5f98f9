/*
 * Delegates the goods-detail player mute flag to the IGoodDetailPlayerService that the router
 * resolves, looking it up on every call.
 */
package com.sankuai.waimai.foundation.core.service.player;

import com.sankuai.waimai.router.Router;

public class GoodDetailPlayerService implements IGoodDetailPlayerService {

    @Override
    public final boolean isPlayerMuting() {
        IGoodDetailPlayerService service = Router.c(IGoodDetailPlayerService.class, "IGoodDetailPlayerService");
        // With no implementation the player counts as muted, because a null service yields true
        // without a call.
        return service == null || service.isPlayerMuting();
    }

    @Override
    public final void setPlayerMuting(boolean isPlayerMuting) {
        IGoodDetailPlayerService service = Router.c(IGoodDetailPlayerService.class, "IGoodDetailPlayerService");

        // The setting is dropped when no implementation exists, so a later read still reports
        // muted.
        if (service != null) {
            service.setPlayerMuting(isPlayerMuting);
        }
    }
}
