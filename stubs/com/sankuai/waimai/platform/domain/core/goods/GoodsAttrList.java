// Stand-in for one attribute group of a multi-spec dish: its name and choices.
package com.sankuai.waimai.platform.domain.core.goods;

import java.util.List;

public class GoodsAttrList {
    public String name;
    public List<GoodsAttr> values;
}
