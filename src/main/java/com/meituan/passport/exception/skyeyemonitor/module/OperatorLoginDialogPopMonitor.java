package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 弹窗弹出的时机统计
 */
public class OperatorLoginDialogPopMonitor {
}
