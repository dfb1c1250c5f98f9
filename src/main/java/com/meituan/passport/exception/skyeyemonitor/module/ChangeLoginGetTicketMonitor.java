package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 切换登录请求 ticket
 */
public class ChangeLoginGetTicketMonitor {
}
