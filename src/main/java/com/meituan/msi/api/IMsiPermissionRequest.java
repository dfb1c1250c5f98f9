/*
 * Supplies the permissions an API needs, given its name and arguments.
 */
package com.meituan.msi.api;

public interface IMsiPermissionRequest {
    /**
     * 返回api需要的权限
     */
    String[] requirePermissions(String apiName, Object args);
}
