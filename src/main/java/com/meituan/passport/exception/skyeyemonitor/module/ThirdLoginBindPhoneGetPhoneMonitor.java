package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 第三方登录绑定手机取号监控
 */
public class ThirdLoginBindPhoneGetPhoneMonitor {

}
