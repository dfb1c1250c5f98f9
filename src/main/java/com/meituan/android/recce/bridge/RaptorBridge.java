/*
 * Handles a bridge action that edits the custom tag map of the current context's report handler.
 * The first JSON parameter names the action. The rest are key/value pairs to set, or keys to
 * remove. It always returns an empty byte array, and does nothing when the context or report
 * handler is gone.
 */
package com.meituan.android.recce.bridge;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.reporter.RecceReportHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RaptorBridge extends RecceCustomApi {
  @Override
  public final byte[] invoke(JsonArray params) throws Exception {
    Iterator<JsonElement> iterator = params.iterator();
    // 第一个参数 action
    String action = iterator.next().getAsString();
    RecceContext recceContext = getContext();
    if (recceContext == null) {
      return new byte[0];
    }
    RecceReportHandler reportHandler = recceContext.reportHandler;
    if (reportHandler == null) {
      return new byte[0];
    }
    switch (action) {
      case "set_custom_tags": {
        HashMap<String, String> map = new HashMap<>();
        while (iterator.hasNext()) {
          // Reads two elements per pass, e.g. ["set_custom_tags","a","1","b","2"] stores a=1 and
          // b=2. With an odd count the last next() throws NoSuchElementException.
          map.put(iterator.next().getAsString(), iterator.next().getAsString());
        }
        // A key already present is overwritten, and within one call a later pair wins over an
        // earlier one with the same key.
        reportHandler.reports.putAll(map);
        break;
      }
      case "remove_custom_tags": {
        ArrayList<String> keys = new ArrayList<>();
        while (iterator.hasNext()) {
          keys.add(iterator.next().getAsString());
        }
        for (String key : keys) {
          reportHandler.reports.remove(key);
        }
        break;
      }
      case "remove_all_custom_tags":
        reportHandler.reports.clear();
        break;
      // An unknown action is only logged; the caller still gets an empty array.
      default:
        Log.w("RaptorBridge", "没有匹配的 action: " + action);
        break;
    }
    return new byte[0];
  }
}
