/*
 * Maps Android manifest permission names to the privacy framework's own names and sends check and
 * request calls through `Privacy.createPermissionGuard()`. Each entry point first tests the name
 * with `isAndroidPermission`. A matching name is converted by `toPrivacyPermission`, and its
 * callback is wrapped so the caller gets back the name it supplied. Other names go to the guard
 * unchanged. `hasPermission` and `getPermissionDenialReason` both read the integer code from
 * `checkPermission2`.
 */
package com.meituan.android.mrn.privacy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;

public class MRNPermissionChecker {

  /**
   * Checks the "Phone.read" privacy permission without blocking. The url is passed through to the
   * guard, and the callback receives the result.
   */
  public static void checkPermissionAsync2(
          @NonNull Context context, String url, IPermissionCallback callback) {
    if (isAndroidPermission("Phone.read")) {
      // 是 Android 权限列表，特殊处理下
      Privacy.createPermissionGuard()
              .checkPermissionAsync(
                      context,
                      toPrivacyPermission("Phone.read"),
                      url,
                      new PhoneReadCallback(callback));
    } else {
      // 不是 Android 权限列表，按原流程走
      Privacy.createPermissionGuard().checkPermissionAsync(context, "Phone.read", url, callback);
    }
  }

  public static void requestPermission2(
          @NonNull Activity activity, String permission, String url, IPermissionCallback callback) {
    // An Android name is mapped before the guard sees it. The anonymous callback then reports the
    // caller's original string, for example "android.permission.CAMERA" instead of "Camera". If
    // the callback is null, the result is dropped.
    if (isAndroidPermission(permission)) {
      // 是 Android 权限列表，特殊处理下
      String tempPermission = toPrivacyPermission(permission);
      Privacy.createPermissionGuard()
              .requestPermission(
                      activity,
                      tempPermission,
                      url,
                      new IPermissionCallback() {
                        @Override
                        public final void onResult(String privacyPermission, int result) {
                          if (callback != null) {
                            callback.onResult(permission, result);
                          }
                        }
                      });
    } else {
      // 不是 Android 权限列表，按原流程走
      Privacy.createPermissionGuard().requestPermission(activity, permission, url, callback);
    }
  }

  /**
   * Returns the guard's raw code unchanged. An Android name outside the mapping table reaches the
   * guard as an empty string.
   */
  public static int checkPermission2(
          @NonNull Context context, @NonNull String permission, String url) {
    if (isAndroidPermission(permission)) {
      // 是 Android 权限列表，走新流程
      return Privacy.createPermissionGuard()
              .checkPermission(context, toPrivacyPermission(permission), url);
    } else {
      // 不是 Android 权限列表，按原流程走
      return Privacy.createPermissionGuard().checkPermission(context, permission, url);
    }
  }

  public static boolean hasPermission(
          @NonNull Context context, @NonNull String permission, String url) {
    // Only a positive code counts as granted. Zero and every negative code return false.
    return checkPermission2(context, permission, url) > 0;
  }

  public static String getPermissionDenialReason(
          @NonNull Context context, @NonNull String permission, String url) {
    // For example, code -7 returns "denied", while -1 or a positive code returns
    // "never_ask_again". Both outcomes are logged with the code.
    int code = checkPermission2(context, permission, url);
    // only code -7 counts as a plain denial, every other code as "never ask again"
    switch (code) {
      case -7:
        FLog.c(
                "[MRNPermissionChecker@shouldShowRequestPermissionRationale]",
                "permission: " + permission + " " + PERMISSIONS.DENIED + ",code: " + code);
        return PERMISSIONS.DENIED;
      default:
        FLog.c(
                "[MRNPermissionChecker@shouldShowRequestPermissionRationale]",
                "permission: " + permission + " " + PERMISSIONS.NEVER_ASK_AGAIN + ",code: " + code);
        return PERMISSIONS.NEVER_ASK_AGAIN;
    }
  }

  /**
   * Switching on a null String throws `NullPointerException`. The callers in this class avoid this
   * because `isAndroidPermission` rejects null first. Any name not listed here yields an empty
   * string.
   */
  public static String toPrivacyPermission(String permission) {
    String privacyPermission;
    switch (permission) {
      case Manifest.permission.READ_PHONE_STATE:
        privacyPermission = "Phone.read";
        break;
      case Manifest.permission.CAMERA:
        privacyPermission = "Camera";
        break;
      case Manifest.permission.ACCESS_FINE_LOCATION:
      // Fine and coarse location both map to "Locate.once", so the mapping cannot be reversed.
      // This is why the request path hands the original name back to the caller rather than the
      // mapped one.
      case Manifest.permission.ACCESS_COARSE_LOCATION:
        privacyPermission = "Locate.once";
        break;
      case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
        privacyPermission = "Locate.continuous";
        break;
      case Manifest.permission.READ_CONTACTS:
        privacyPermission = "Contacts.read";
        break;
      case Manifest.permission.WRITE_CONTACTS:
        privacyPermission = "Contacts.write";
        break;
      case Manifest.permission.READ_CALENDAR:
        privacyPermission = "Calendar.read";
        break;
      case Manifest.permission.WRITE_CALENDAR:
        privacyPermission = "Calendar.write";
        break;
      case Manifest.permission.RECORD_AUDIO:
        privacyPermission = "Microphone";
        break;
      case Manifest.permission.READ_EXTERNAL_STORAGE:
        privacyPermission = "Storage.read";
        break;
      case Manifest.permission.WRITE_EXTERNAL_STORAGE:
        privacyPermission = "Storage.write";
        break;
      case Manifest.permission.CALL_PHONE:
        privacyPermission = "Phone.call";
        break;
      case Manifest.permission.BLUETOOTH:
        privacyPermission = "BlueTooth";
        break;
      case Manifest.permission.BLUETOOTH_ADMIN:
        privacyPermission = "BlueTooth.admin";
        break;
      case Manifest.permission.BLUETOOTH_SCAN:
        privacyPermission = "BlueTooth.scan";
        break;
      case Manifest.permission.BLUETOOTH_CONNECT:
        privacyPermission = "BlueTooth.connect";
        break;
      case Manifest.permission.BLUETOOTH_ADVERTISE:
        privacyPermission = "BlueTooth.advertise";
        break;
      case Manifest.permission.ACCESS_MEDIA_LOCATION:
        privacyPermission = "Media.Location";
        break;
      case Manifest.permission.BODY_SENSORS:
        privacyPermission = "NotImplement";
        break;
      default:
        privacyPermission = "";
        break;
    }
    return privacyPermission;
  }

  public static boolean isAndroidPermission(String permission) {
    // This is a substring test, not a prefix test: the token may appear anywhere in the string.
    // Null returns false.
    return permission != null && permission.contains("android.permission");
  }



  /**
   * These are the two strings that `getPermissionDenialReason` can return.
   */
  public static class PERMISSIONS {
    public static final String NEVER_ASK_AGAIN = "never_ask_again";
    public static final String DENIED = "denied";
  }

  /**
   * Forwards the result under the fixed name "Phone.read" and ignores the name the guard passes
   * in. A null inner callback makes the result a no-op.
   */
  static final class PhoneReadCallback implements IPermissionCallback {
      public final IPermissionCallback callback;
      public final String permission;

      @Override // com.meituan.android.privacy.interfaces.IPermissionCallback
      public final void onResult(String privacyPermission, int result) {
          IPermissionCallback callback = this.callback;
          if (callback != null) {
              callback.onResult(this.permission, result);
          }
      }

      public PhoneReadCallback(IPermissionCallback callback) {
          this.callback = callback;
          this.permission = "Phone.read";
      }
  }
}
