/*
 * Declares an address monitoring service: a switch for unified address checking, a validity check
 * for a PTAddressInfo, and reports for monitoring data and for invalid addresses.
 */
package com.sankuai.meituan.address;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 地址监控服务抽象接口
 */
public interface IPfAddressMonitorProvider {
    /**
     * 是否开启统一地址校验
     */
    boolean enableAddressCheckUnify();

    /**
     * 上报地址数据监控
     */
    void reportDataMonitor();

    /**
     * 校验地址是否有效
     * @return 无效返回false
     */
    boolean isValidateAddress(PTAddressInfo addressInfo);

    /**
     * 失效地址上报
     */
    void invalidAddressReport(PTAddressInfo addressInfo, @ErrorReason String errorReason);

    /**
     * 地址校验错误原因类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorReason {
        /**
         * ErrorReason has source retention, so it only guides callers at compile time. At runtime
         * the reason is a plain String.
         */
        String ERROR_ADDRESS_NULL = "address_null";
        String INVALID_AREA_INFO = "invalid_area_info";
        String INVALID_CITY_ID = "invalid_city_id";
        String INVALID_ADDRESS_INFO = "invalid_address_info";
    }
}
