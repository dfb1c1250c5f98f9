package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 登出相关的事件
 */
public class LogoutMonitor {
}
