package com.sankuai.meituan.library;

import androidx.fragment.app.Fragment;

/**
 * 主页provider
 */
public interface MainPageProvider {
    /**
     * 获取主页Fragment
     *
     * @return Fragment
     */
    Fragment get();
}
