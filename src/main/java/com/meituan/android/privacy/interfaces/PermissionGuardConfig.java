/*
 * Holds two static switches shared process-wide; initialized defaults to false.
 */
package com.meituan.android.privacy.interfaces;

/**
 * 权限隐私逻辑配置
 */
public class PermissionGuardConfig {
    public static boolean enabled = false ;  // 默认禁用逻辑
    public static boolean initialized;
}
