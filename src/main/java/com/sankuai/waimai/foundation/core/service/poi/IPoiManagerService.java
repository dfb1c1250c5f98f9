/*
 * Contract for adding and removing PoiShopObserver instances, updating a shop by poiId, and
 * locating goods from the shop cart by category and spu id.
 */
package com.sankuai.waimai.foundation.core.service.poi;

public interface IPoiManagerService {

    void registerPoiShopObserver(PoiShopObserver poiShopObserver);

    void unregisterPoiShopObserver(PoiShopObserver poiShopObserver);

    void updatePoiShop(String poiId);

    void locateGoodsFromShopCart(String poiId, String categoryId, long spuId);
}
