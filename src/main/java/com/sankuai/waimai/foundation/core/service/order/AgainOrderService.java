/*
 * Forwards reorder requests to the IAgainOrderService that the router returns, and does nothing
 * when none is found.
 */
package com.sankuai.waimai.foundation.core.service.order;

import com.sankuai.waimai.router.Router;

public class AgainOrderService implements IAgainOrderService {

    @Override
    public final void orderAgain(AgainParameter parameter) {
        // The router is queried on every call; the result is not cached.
        IAgainOrderService service = Router.c(IAgainOrderService.class, "IAgainOrderService");

        if (service != null) {
            service.orderAgain(parameter);
        }
    }
}
