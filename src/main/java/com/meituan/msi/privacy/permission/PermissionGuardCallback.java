package com.meituan.msi.privacy.permission;

public interface PermissionGuardCallback {

    /**
     * is allow MsiPermission request permission
     *
     * @param permissions permission list
     * @param methodName  method name
     * @return true allow MsiPermission request permission
     */
    boolean allowRequestPermission(String[] permissions, String methodName);

    /**
     * Reports the grant results of a permission request made for methodName.
     */
    void onResult(String methodName, String[] permissions, int[] grantResults);
}
