/*
 * Contract for a global cart: a poi-id count, a nested inner list, the ordered count per poiId,
 * registration of an IOrderManager, and a data-change signal.
 */
package com.sankuai.waimai.foundation.core.service.globalcart;

import java.util.List;

public interface IGlobalCartManagerService {
    int getGlobalCartPoiIds();

    List<? extends List<?>> getInnerList();

    int getOrderedNum(String poiId);

    void registerOrderManager(IOrderManager orderManager);

    void setDataChange();
}
