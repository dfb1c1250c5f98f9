/*
 * Declares one callback that takes an API version, an elapsed time and an error server string.
 */
package com.sankuai.meituan.mapfoundation.babel;

/**
 * sdk上报相关数据
 *
 */
public interface IFoundationReport {

    void getPerformanceParams(String apiVersion, long useTime, String errorServer);
}
