/*
 * Gson-mapped response pairing a list of GoodsAttrList attribute groups with a map from Long keys
 * to lists of SkuAttr.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class FoodMultiSpuResponse implements Serializable {
    /**
     * 商品
     * 属性对应的key
     */
    @SerializedName("spu_attrs")
    public List<GoodsAttrList> multiAttrsList;

    @SerializedName("sku_attrs_map")
    public Map<Long, List<SkuAttr>> skuAttrsMap;
}
