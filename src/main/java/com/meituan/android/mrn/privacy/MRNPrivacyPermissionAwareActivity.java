/*
 * Contract for activities whose permission request, check and rationale methods take an extra url
 * argument alongside the usual Android parameters.
 */
package com.meituan.android.mrn.privacy;

import com.facebook.react.modules.core.PermissionListener;

public interface MRNPrivacyPermissionAwareActivity {

  void requestPermissions(
      String[] strings, int requestCode, String url, PermissionListener listener);

  int checkPermission(String permission, int pid, int uid, String url);

  int checkSelfPermission(String permission, String url);

  boolean shouldShowRequestPermissionRationale(String permission, String url);
}
