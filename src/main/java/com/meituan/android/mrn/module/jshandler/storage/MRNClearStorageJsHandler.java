/*
 * Removes one key from the storage group that the set handler writes to, after checking the key is
 * given.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.util.cipStorage.SharedStorageUtil;

public class MRNClearStorageJsHandler extends MRNBaseJsHandler {
  private static final String MRN_STORAGE_GROUP = "jsbridge_storage";
  @Override
  public final void exec() {
    String key = jsBean().argsJson.optString("key");
    // A missing key reads as an empty string, so the call ends here with an error and nothing is
    // removed.
    if (TextUtils.isEmpty(key)) {
      jsCallbackErrorMsg("empty key");
      return;
    }
    try {
      SharedStorageUtil.remove(key, MRN_STORAGE_GROUP);
    } catch (Throwable ignored) {

    }
    jsCallback();
  }
  @Override
  public final String getSignature() {
    return "PwvuLACRJ9uuQk0zEX8/IlhGVVOCxaytHjcW+WT5zYU7lfxwIM3o4bPn5TROA25erVntEObBxHZXZ0IO5ZGCjg==";
  }
}
