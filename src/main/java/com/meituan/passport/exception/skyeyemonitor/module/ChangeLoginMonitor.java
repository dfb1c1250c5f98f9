package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 切换登录接口
 */
public class ChangeLoginMonitor {
}
