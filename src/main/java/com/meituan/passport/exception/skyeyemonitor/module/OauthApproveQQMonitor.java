package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * qq 第三方登录的授权流程监控
 */
public class OauthApproveQQMonitor {
}
