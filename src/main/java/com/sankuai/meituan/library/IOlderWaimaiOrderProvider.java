package com.sankuai.meituan.library;

import androidx.fragment.app.Fragment;

/**
 * 外卖订单列表页provider
 */
public interface IOlderWaimaiOrderProvider {
    /**
     * 获取老外卖列表页
     */
    Fragment get();

    /**
     * 获取外卖订单列表页Fragment Tag
     */
    String getOrderFragmentTag();
}
