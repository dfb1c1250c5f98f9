// Stands in for the waimai platform's list of goods attributes under one attribute name.
package com.sankuai.waimai.platform.domain.core.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsAttrList implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("values")
    public List<GoodsAttr> values;
}
