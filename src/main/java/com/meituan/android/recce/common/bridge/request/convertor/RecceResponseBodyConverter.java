/*
 * Reads a whole response body as text and parses it with the shared Gson into the type captured by
 * the TypeToken, keeping the POST path the factory found.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.utils.GsonProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;

public class RecceResponseBodyConverter<T> implements Converter {
  public final TypeToken<T> typeToken;
  public String path;

  public RecceResponseBodyConverter(TypeToken<T> typeTokenIn, String pathIn) {
    this.typeToken = typeTokenIn;
    this.path = pathIn;
  }

  @Override
  public final Object convert(Object o) throws IOException {
    ResponseBody value = (ResponseBody) o;
    long startTime = System.currentTimeMillis();
    try {
      // A missing body and an empty body both fail with the same IOException, so callers cannot
      // tell them apart by message.
      if (value == null) {
        throw new IOException("Failed to get response's entity");
      }
      String json = value.string();
      if (json == null || json.length() == 0) {
        throw new IOException("Failed to get response's entity");
      }

      // Malformed JSON surfaces as Gson's runtime JsonSyntaxException, not as an IOException.
      return GsonProvider.getGson().fromJson(json, typeToken.getType());
    } finally {
      if (!TextUtils.isEmpty(path)) {
      }
    }
  }
}
