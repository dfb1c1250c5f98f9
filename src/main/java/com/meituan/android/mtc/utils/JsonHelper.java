/*
 * Converts JSON text to a Gson JsonObject and reads string members from one, logging and returning
 * null instead of throwing on bad input.
 */
package com.meituan.android.mtc.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.mtc.log.MTCLogUtils;

public class JsonHelper {
  public static final Gson gson = new Gson();

  @Nullable
  public static String getString(@Nullable JsonObject jsonObject, @Nullable String memberName) {
    // A JSON null member or an object member makes getAsString throw, which is caught and turned
    // into null; numbers come back as text, e.g. 5 as "5".
    if (jsonObject == null) {
      return null;
    }
    try {
      JsonElement jsonElement = jsonObject.get(memberName);
      if (jsonElement == null) {
        return null;
      }
      return jsonElement.getAsString();
    } catch (Exception e) {
      MTCLogUtils.logError("JsonHelper", "getString failed: " + e.getMessage());
      return null;
    }

  }

  @Nullable
  public static JsonObject toJsonObject(@Nullable String str) {
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    try {
      JsonElement jsonElement = new Gson().fromJson(str, JsonElement.class);
      if (jsonElement == null) {
        return null;
      }
      // Valid JSON that is not an object, such as [1,2], throws in getAsJsonObject and so returns
      // null.
      return jsonElement.getAsJsonObject();
    } catch (Exception e) {
      MTCLogUtils.logError("JsonHelper", "toJsonObject failed: " + e.getMessage());
      return null;
    }
  }
}
