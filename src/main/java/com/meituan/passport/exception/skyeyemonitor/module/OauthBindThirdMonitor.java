package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * oauth login, then set password
 */
public class OauthBindThirdMonitor {
}
