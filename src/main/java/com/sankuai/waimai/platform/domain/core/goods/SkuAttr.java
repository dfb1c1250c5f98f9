/*
 * Gson-mapped SKU attribute with public fields holding an SPU attribute id, a name and a value.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkuAttr implements Serializable {
    @SerializedName("spu_attr_id")
    public long spuAttrId;

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;
}
