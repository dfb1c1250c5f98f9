package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 天眼身份验证相关事件
 */
public class IdentifyVerificationMonitor {
}
