/*
 * Serializes a value to JSON through its Gson TypeAdapter into an in-memory okio buffer, then
 * wraps the resulting UTF-8 bytes as a request body.
 */
package com.sankuai.meituan.retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // Encoding is fixed to UTF-8 so the bytes match the charset declared in the content type
        // below.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), CHARSET_UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter; without it, characters still held
        // in the writer would never reach the buffer.
        jsonWriter.close();
        // readByteString drains the buffer, so the body is built from one complete copy of the
        // JSON.
        return RequestBodyBuilder.build(buffer.readByteString().toByteArray(),
                "application/json; charset=UTF-8");
    }

}
