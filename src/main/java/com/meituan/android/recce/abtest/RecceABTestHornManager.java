/*
 * Answers whether offline packages should get hash and compatibility checks, using remote config.
 * fetchABTestHornConfig registers for the config once per process, and its callback both sets the
 * static hornBean and saves each check as "1" or "0" in storage. The two static checks read
 * hornBean when it is set. Before the first callback they fall back to the values saved on an
 * earlier run, and default to true when nothing is stored. A null context makes either check
 * return false.
 */
package com.meituan.android.recce.abtest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.offline.ResultCallback;
import com.meituan.android.recce.utils.HornConfigSecurity;
import com.meituan.android.recce.utils.StorageUtils;

public class RecceABTestHornManager {

  public static final RecceABTestHornManager INSTANCE = new RecceABTestHornManager();

  /**
   * The registration callback writes this and the static checks read it; volatile makes the latest
   * write visible across threads.
   */
  public static volatile RecceABTestHornBean hornBean;


  public static boolean checkRecceOfflineCompatible(Context context) {
    if (context == null) {
      Log.e("RecceABTestHornManager", "checkRecceOfflineCompatible context is null");
      return false;
    }
    if (hornBean == null) {
      // 配置尚未拉取时，使用上次缓存的结果，无缓存默认开启
      final String storedString =
          StorageUtils.getStoredString(context, "key_check_recce_offline_compatible");
      if (TextUtils.isEmpty(storedString)) {
        return true;
      } else {
        // Any stored value other than "1", such as "0", gives false.
        return TextUtils.equals("1", storedString);
      }
    } else {
      return hornBean.isCheckRecceOfflineCompatible();
    }
  }

  public static boolean checkRecceOfflineHash(Context context) {

    if (context == null) {
      Log.e("RecceABTestHornManager", "checkRecceOfflineHash context is null");
      return false;
    }
    if (hornBean == null) {
      final String storedString =
          StorageUtils.getStoredString(context, "key_check_recce_offline_hash");
      if (TextUtils.isEmpty(storedString)) {
        return true;
      } else {
        return TextUtils.equals("1", storedString);
      }
    } else {
      return hornBean.isCheckRecceOfflineHash();
    }
  }

  /**
   * Set as soon as registration is made, not when the callback fires, so later calls never
   * register twice.
   */
  public static boolean fetched;

  public final void fetchABTestHornConfig(final Context context) {
    Log.d("RecceABTestHornManager", "fetchABTestHornConfig isFetched " + fetched);
    if (context == null) {
      Log.e("RecceABTestHornManager", "fetchABTestHornConfig context is null");
      return;
    }

    if (fetched) {
      return;
    }

    HornConfigSecurity.registerHornConfig(
        context, "recce_kernel_abtest", new TypeToken<RecceABTestHornBean>() {
        }, null, new ResultCallback<RecceABTestHornBean>() {
          @Override
          public void onResult(RecceABTestHornBean result) {
            // From here on the checks read this bean and no longer read storage.
            hornBean = result;

            // Persisted so a later launch has the last known values before its own config arrives.
            StorageUtils.putStoredString(context, "key_check_recce_offline_hash",
                result.isCheckRecceOfflineHash() ? "1" : "0");

            StorageUtils.putStoredString(context, "key_check_recce_offline_compatible",
                result.isCheckRecceOfflineCompatible() ? "1" : "0");
          }
        });
    // Reached even if the callback has not run yet; until it does, the checks keep using stored
    // values.
    fetched = true;
  }
}
