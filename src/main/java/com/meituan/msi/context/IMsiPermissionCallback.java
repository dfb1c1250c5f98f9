/*
 * Callback receiving a permission request's code, permissions, grant results and title.
 */
package com.meituan.msi.context;

public interface IMsiPermissionCallback {
  void onResult(
      String requestCode, String[] permissions, int[] grantResults, String permissionTitle);;
}
