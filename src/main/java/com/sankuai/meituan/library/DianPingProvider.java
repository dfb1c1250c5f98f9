package com.sankuai.meituan.library;

import androidx.fragment.app.Fragment;

/**
 * 点评模块provider
 */
public interface DianPingProvider {
    /**
     * 获取点评页
     */
    Fragment get();
}
