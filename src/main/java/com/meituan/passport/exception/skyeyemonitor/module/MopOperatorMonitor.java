package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * mop 设置手机的接口异常监控
 */
public class MopOperatorMonitor {
}
