package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 二次验证相关
 */
public class SecondVerificationMonitor {


}
