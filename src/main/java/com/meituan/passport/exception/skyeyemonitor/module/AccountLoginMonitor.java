package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 账号登录天眼监控Monitor
 */
public class AccountLoginMonitor {
}
