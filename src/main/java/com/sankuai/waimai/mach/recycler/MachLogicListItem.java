package com.sankuai.waimai.mach.recycler;

import java.util.Map;

public class MachLogicListItem extends AbsMachRecyclerItem {

    /**
     * Item data keyed by string, with untyped values.
     */
    public Map<String, Object> data;
}
