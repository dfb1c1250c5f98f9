package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 其他渠道的登录的接口异常监控
 */
public class OtherLoginTypeMonitor {
}
