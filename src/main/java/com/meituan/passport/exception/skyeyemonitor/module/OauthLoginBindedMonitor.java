package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * 第三方登录绑定成功的相关错误上报
 */
public class OauthLoginBindedMonitor implements IPassportMonitor {
}
