/*
 * Serializes a value to UTF-8 JSON with the Gson adapter chosen for its declared type, then wraps
 * the bytes as a request body tagged application/json.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.recce.utils.GsonProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

public class RecceRequestBodyConverter<T> implements Converter {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public final TypeAdapter<T> adapter;

  public RecceRequestBodyConverter(TypeAdapter<T> adapterIn) {
    this.adapter = adapterIn;
  }

  @Override
  public final Object convert(Object value) throws IOException {
    Buffer buffer = new Buffer();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    JsonWriter jsonWriter = GsonProvider.getGson().newJsonWriter(writer);
    adapter.write(jsonWriter, (T) value);
    // Closing flushes the OutputStreamWriter's internal buffer into the okio Buffer; reading the
    // bytes before this would lose the tail of the JSON.
    jsonWriter.close();
    return RequestBodyBuilder.d(buffer.readByteString().toByteArray(), "application/json; charset=UTF-8");
  }
}
