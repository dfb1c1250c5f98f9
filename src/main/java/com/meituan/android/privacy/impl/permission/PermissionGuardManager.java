/*
 * Holds one static flag, guardEnabled, which starts out false.
 */
package com.meituan.android.privacy.impl.permission;

public class PermissionGuardManager {
    public static boolean guardEnabled = false;
}
