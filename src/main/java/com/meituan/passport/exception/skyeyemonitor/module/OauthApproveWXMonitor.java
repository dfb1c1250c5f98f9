package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * wx 登录授权流程监控
 */
public class OauthApproveWXMonitor {
}
