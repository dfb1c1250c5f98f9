/*
 * Callbacks for a store view to refresh its shop cart with abnormal foods, reload shop data, and
 * select goods or a category. Every callback carries the poiId it applies to.
 */
package com.sankuai.waimai.foundation.core.service.poi;

import com.sankuai.waimai.platform.domain.core.order.AbnormalFood;

import java.util.List;

public interface PoiShopObserver {

    void updateShopCart(String poiId, List<AbnormalFood> abnormalFoodList);

    /**
     * Deprecated single-item form, kept alongside the list overload above, which is not
     * deprecated.
     */
    @Deprecated
    void updateShopCart(String poiId, AbnormalFood abnormalFood);

    void reloadShopData(String poiId);

    void selectGoodsFromShopCart(String poiId, String categoryId, long spuId);

    void selectCategory(String poiId, String categoryId);

    void selectGoods(String poiId, String categoryId, long spuId, boolean flag);
}
