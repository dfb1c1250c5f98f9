package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 请求接口相关的信息监控
 */
public class OuterRequestMonitor {

}
