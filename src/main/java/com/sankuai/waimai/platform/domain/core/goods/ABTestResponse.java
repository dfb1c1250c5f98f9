/*
 * Carries an A/B test flag read by Gson; the Boolean stays null when the key is absent, which is
 * distinct from false.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ABTestResponse implements Serializable {
    /**
     * 新商品详情页
     */
    @SerializedName("new_product_info_page")
    public Boolean newProductInfoPage;
}
