/*
 * Reads a value by non-empty key and returns it to JS under "value", sending JSON null when the
 * lookup yields null.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.MRNBaseJsHandler;
import com.meituan.msi.MSI;

import org.json.JSONObject;

public class MRNGetStorageJsHandler extends MRNBaseJsHandler {
  @Override
  public final void exec() {
    String key = jsBean().argsJson.optString("key");
    if (TextUtils.isEmpty(key)) {
      jsCallbackErrorMsg("empty key");
      return;
    }
    JSONObject result = new JSONObject();
    // If the lookup throws, the callback still runs with an empty object that has no "value" key
    // at all.
    try {
      String value = MSI.getStorageValue(key);
      if (value == null) {
        result.put("value", JSONObject.NULL);
      } else {
        result.put("value", value);
      }
    } catch (Exception e) {
    }
    jsCallback(result);
  }
  @Override
  public final String getSignature() {
    return "iWIw0gZOW51c3wGs0JJiq26zw9kR+S4QUngHy3xJKGqi1Yw6JyykVYI89EbQ+YvT5DJVtpBv1Wws8vK/DY7uhw==";
  }
}
