package com.sankuai.meituan.library;

import android.content.Context;

/**
 *
 * Description 动态化相关
 */
public interface PicassoClientProvider {
    /**
     * 预加载动态化bundle
     *
     * @param context
     */
    void preLoad(Context context);
}
