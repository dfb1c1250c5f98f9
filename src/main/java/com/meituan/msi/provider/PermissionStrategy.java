/*
 * Declares a permission check for a JS API path and its trigger event.
 */
package com.meituan.msi.provider;

public interface PermissionStrategy {
    boolean handlePermission(String[] jsPath, String triggerEvent, StringBuilder permissionName);
}
