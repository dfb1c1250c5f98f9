/*
 * Gson-mapped serializable set of per-shop feature switches, holding boolean flags read from
 * snake_case JSON keys and one map of food-sort bans.
 */
package com.sankuai.waimai.platform.domain.core.shop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FunctionControl implements Serializable {
    /**
     * Every boolean here stays false when the JSON omits its key, so a missing flag reads as off.
     */
    @SerializedName("self_pick_matrix_result")
    public boolean selfPickMatrixResult;

    @SerializedName("actual_self_pick")
    public boolean actual_self_pick;

    @SerializedName("new_product_info_page")
    public boolean newProductInfoPage;

    @SerializedName("new_shopping_cart_style")
    public boolean newShoppingCartStyle;

    @SerializedName("change_shop_buy")
    public boolean changeShopBuy;
    
    @SerializedName("show_food_sort")
    public boolean showFoodSort;

    /**
     * Gson leaves this null when the key is absent, so check it before any lookup.
     */
    @SerializedName("food_sort_ban_map")
    public Map<String, List<String>> foodSortBanMap;

    @SerializedName("support_new_package_in_share_model")
    public boolean supportNewPackageInShareModel;

    @SerializedName("separate_pack")
    public boolean separatePack;

    @SerializedName("support_customer_service")
    public boolean supportCustomerService;

    @SerializedName("support_activity")
    public boolean support_activity;
    //当前商家是否支持自提
    @SerializedName("support_self_pick")
    public boolean support_self_pick;
}
