package com.meituan.android.mrn.config;

/**
 * MRN根View显示拦截器
 */
public interface IMRNShowRootViewInterceptor {

    /**
     * 延迟显示根View
     *
     * @param showRootViewRunnable 目标业务View加载到页面的Runnable
     */
    void delayShowRootView(Runnable showRootViewRunnable);
}
