package com.meituan.longcat.android.common.base;

import com.meituan.longcat.android.common.markdown.MarkwonManager;

/**
 * 定义获取 MarkwonManager 的接口
 */
public interface IMarkDownInterface {
    /**
     * 获取 MarkwonManager 实例
     * @return MarkwonManager 实例
     */
    MarkwonManager getMarkwonManager();
}
