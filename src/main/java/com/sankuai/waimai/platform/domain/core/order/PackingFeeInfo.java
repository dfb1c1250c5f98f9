/*
 * Carries the packing bag fee, its title and its selection condition, read by Gson; the boxed fee
 * stays null when its key is absent.
 */
package com.sankuai.waimai.platform.domain.core.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackingFeeInfo implements Serializable {

    @SerializedName("packing_bag_fee")
    public Double packingBagFee;
    @SerializedName("packing_bag_title")
    public String packingBagTitle;

    @SerializedName("packing_bag_select_condition")
    public int packingBagSelectCondition;

}
