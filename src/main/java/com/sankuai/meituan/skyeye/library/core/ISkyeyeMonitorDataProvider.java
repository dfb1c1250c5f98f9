/*
 * Declares getters for extra report values such as login type, push token, carrier name and proxy
 * status.
 */
package com.sankuai.meituan.skyeye.library.core;

public interface ISkyeyeMonitorDataProvider {
    String getLoginType();
    String getPushToken();
    String getPushAuthority();
    String getCarrierName();
    boolean getProxyStatus();
    String getLaunchChannel();
}
