package com.meituan.metrics;

import com.meituan.metrics.interfaces.R;

/**
 * Both values are resource ids read from the generated R class.
 */
public interface Consts {

    /**
     * 根 View 标记所用的 R.id
     */
    int rootViewId = R.id.rf_root_view;

    /**
     * 业务模块标记所用的 R.id
     */
    int bizModuleId = R.id.rf_biz_module;
}
