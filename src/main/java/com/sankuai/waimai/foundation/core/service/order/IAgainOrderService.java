/*
 * Contract for placing an order again from an AgainParameter.
 */
package com.sankuai.waimai.foundation.core.service.order;

public interface IAgainOrderService {

    void orderAgain(AgainParameter parameter);
}
