/*
 * Writes a string value under a non-empty key into the shared storage group, converting the JS
 * level into the storage call's level first.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.util.cipStorage.SharedStorageUtil;

public class MRNSetStorageJsHandler extends MRNBaseJsHandler {
  private static final String MRN_STORAGE_GROUP = "jsbridge_storage";

  @Override
  public final void exec() {
    String key = jsBean().argsJson.optString("key");
    if (TextUtils.isEmpty(key)) {
      jsCallbackErrorMsg("empty key");
      return;
    }
    String value = jsBean().argsJson.optString("value");
    // 映射level的含义：jsb 与存储接口的 0 和 1 互换
    int level = jsBean().argsJson.optInt("level"); // 默认为0
    // Only 0 and 1 are swapped; an absent level reads as 0 and is stored as 1, while a level of 2
    // passes through unchanged.
    if (level == 0){
      level = 1;
    } else if (level == 1){
      level = 0;
    }
    try {
      SharedStorageUtil.setValue(key, value, level, MRN_STORAGE_GROUP);
    } catch (Throwable ignored) {
    }
    jsCallback();
  }
  @Override
  public final String getSignature() {
    return "jKZSqAeDKP8UlVFTkBPcKB+67y0IGBccSH5Afkl4Owy0rcwn7Tkvygr7lVoCpjR1VFn2c8NJyHCc1xFBrG3WUg==";
  }
}
