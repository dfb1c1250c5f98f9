package com.meituan.msi.metrics;

/**
 * 监控上报接口，由于监控属于能力而非实现，所以定义为接口
 */
public interface IReportApiCall {
    /**
     * 上报api调用结果
     *
     * @param msg 上报信息构建器
     */
    void reportApi(MsiMetrics.Builder msg);
}
