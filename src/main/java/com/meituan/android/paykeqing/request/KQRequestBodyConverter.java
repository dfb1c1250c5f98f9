/*
 * Serializes a request value into a UTF-8 JSON body. It uses the adapter the factory picked for
 * the declared type, and the shared Gson's writer settings such as null and HTML handling.
 */
package com.meituan.android.paykeqing.request;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.paykeqing.serialize.GsonProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.Buffer;

public class KQRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static final Charset charset = StandardCharsets.UTF_8;

    public final TypeAdapter<T> adapter;

    public KQRequestBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
        JsonWriter jsonWriter = GsonProvider.getGson().newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the JsonWriter and the OutputStreamWriter into the buffer. Without it,
        // characters still held by the writer would be missing and the body could come out
        // truncated or empty.
        jsonWriter.close();
        // Drains the whole buffer into bytes, so the converted body holds exactly what the adapter
        // wrote.
        return RequestBodyBuilder.d(buffer.readByteString().toByteArray(), "application/json");
    }
}
