/*
 * Holds one store's cart, filled by Gson from the JSON keys named in each annotation. Equality and
 * hashing use only poiIdStr, so the numeric poiId plays no part.
 */
package com.sankuai.waimai.globalcart.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PoiShopcart implements Serializable {

  /**
   * 店铺ID
   */
  @SerializedName("wm_poi_id")
  public long poiId;

  /**
   * 店铺ID
   */
  @SerializedName("poi_id_str")
  public String poiIdStr = "";

  /**
   * 商品列表
   */
  @SerializedName("product_list")
  public List<CartProduct> productList;

  /**
   * 是否删除标志
   */
  @SerializedName("is_delete")
  public boolean isDelete;

  @SerializedName("poi_operated")
  public boolean poiOperated;

  /**
   * 更新时间
   */
  @SerializedName("update_time")
  public long updateTime;

  @SerializedName("sub_biz_type")
  public int subBizType;

  /**
   * The JSON key goodsManagerType fills the field bizType.
   */
  @SerializedName("goodsManagerType")
  public int bizType;

  @Override
  public final boolean equals(Object o) {
    if (o instanceof PoiShopcart) {
      // A blank id or the literal text "null" makes equals return false for every argument, even
      // this same instance.
      if ((!TextUtils.isEmpty(poiIdStr) && !"null".equals(poiIdStr))
          && TextUtils.equals(poiIdStr, ((PoiShopcart) o).poiIdStr)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Matches equals, which compares poiIdStr alone.
    return poiIdStr == null ? 0 : poiIdStr.hashCode();
  }
}
