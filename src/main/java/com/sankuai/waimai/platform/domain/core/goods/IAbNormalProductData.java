/*
 * Exposes, through getters only, the data describing an abnormal product, including its attribute
 * list.
 */
package com.sankuai.waimai.platform.domain.core.goods;

import java.util.List;

public interface IAbNormalProductData {

    int getAbNormalCount();

    String getAbNormalPic();

    String getAbNormalName();

    String getAbNormalDesc();

    String getAbNormalReason();

    List<GoodsAttr> getAbNormalAttrs();
}
