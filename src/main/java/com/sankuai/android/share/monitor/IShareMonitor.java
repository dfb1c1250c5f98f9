package com.sankuai.android.share.monitor;

/**
 * 分享埋点上报接口
 */
public interface IShareMonitor {
    /**
     * 获取当前Module
     *
     * @return 当前模块名称
     */
    String getModuleName();

    /**
     * 获取当前业务
     *
     * @return 当前业务信息
     */
    String getBusiness();
}
