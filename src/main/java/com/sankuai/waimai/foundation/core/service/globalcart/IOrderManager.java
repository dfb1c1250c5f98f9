/*
 * Contract for an order manager that works on ordered food, request lists, error foods, counts,
 * cart data and check status, mostly keyed by a poiId string. Instances are handed to
 * IGlobalCartManagerService through registerOrderManager.
 */
package com.sankuai.waimai.foundation.core.service.globalcart;

import com.sankuai.waimai.globalcart.model.CartProduct;
import com.sankuai.waimai.globalcart.model.GlobalCart;
import com.sankuai.waimai.globalcart.model.PoiShopcart;
import com.sankuai.waimai.platform.domain.core.order.AbnormalFood;
import com.sankuai.waimai.platform.domain.core.order.OrderedFood;
import com.sankuai.waimai.platform.domain.core.order.WmOrderedFood;

import java.util.List;
import java.util.Map;

public interface IOrderManager {
    void updateOrderedList(String poiId, List<OrderedFood> list);

    int getType();

    void exit();

    /**
     * Returns the requested items as OrderedFood, while getRequestList returns the same poiId's
     * requests as WmOrderedFood.
     */
    List<OrderedFood> getRequestOrderedList(String poiId);

    List<WmOrderedFood> getRequestList(String poiId);

    void setActivityErrorFood(String poiId, List<AbnormalFood> activityErrorFoodList);

    void clearErrorFood(String poiId, List<AbnormalFood> errorFoods);

    /**
     * Counts for one poiId; getAllOrderedGoodsNum below is a separate count that also takes a
     * poiId.
     */
    int getOrderedGoodsNum(String poiId);

    int getAllOrderedGoodsNum(String poiId);

    void clearRequestFoodList(String poiId);

    /**
     * Takes no poiId, unlike most methods here, and returns the local carts as a list of
     * PoiShopcart.
     */
    List<PoiShopcart> getLocalCartData();

    /**
     * Takes GlobalCart.Product items, the product type nested in GlobalCart.
     */
    void setCartDataList(String poiId, List<GlobalCart.Product> cartProductList);

    /**
     * Each member entry is an untyped string-to-object map.
     */
    void updateShopCartWithMember(String poiId, List<Map<String, Object>> shoppingCartMemberList);

    void clearOrderWithoutCalculate(String poiId);

    /**
     * Takes a CartProduct rather than the GlobalCart.Product items used by setCartDataList.
     */
    void deleteOrderedFoodGlobalcart(String poiId, CartProduct cartProduct);

    void removeOrderedFoodAllWithoutCalculate(String poiId, CartProduct cartProduct);

    void resetCartChangeStatus();

    /**
     * Works on a whole GlobalCart rather than on a single poiId.
     */
    void changeFoodCheckStatus(GlobalCart globalCart);

    void notifyUpdate(String poiId);
}
