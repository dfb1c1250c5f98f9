/*
 * Fetches the device UUID synchronously and turns a null or empty result into "", so callers never
 * receive null.
 */
package com.meituan.android.mtc.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.MTCContextProvider;
import com.meituan.uuid.GetUUID;

public class MTCBaseConfigUtils {

  @NonNull
  public static String getUuid() {
    String uuId = GetUUID.getInstance().getSyncUUID(MTCContextProvider.getInstance().context, null);
    return TextUtils.isEmpty(uuId) ? "" : uuId;
  }
}
