/*
 * Converts MainSubBundleEntity to and from JSON by streaming with Gson's JsonReader and
 * JsonWriter, and the JsonTool annotation ties it to that class. read turns a JSON null into a
 * null result; otherwise it fills a new entity from the keys mainBundle, needMain and
 * subBundlesList in any order, and keys it does not know are skipped. Fields missing from the
 * input keep the entity's defaults. write always emits all three keys in this fixed order.
 */
package com.sankuai.meituan.ipredownload;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TypeHelper;
import com.meituan.android.turbo.annotations.JsonTool;
import com.meituan.android.turbo.converter.CollectionConverter;
import com.meituan.android.turbo.converter.Converter;
import com.meituan.android.turbo.converter.StringConverter;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

@JsonTool("com.sankuai.meituan.ipredownload.MainSubBundleEntity")
public final class MainSubBundleEntity_TurboTool extends Converter {

    @Override
    public final <T> T read(Type paramType, JsonReader jsonReader) throws IOException, JsonParseException {
        // The null token must be consumed with nextNull so the reader moves past it before
        // returning.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        MainSubBundleEntity target = new MainSubBundleEntity();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // isRead records whether the key matched a field; an unmatched key falls through to
            // skipValue.
            boolean isRead = false;
            if ("mainBundle".equals(nextName)) {
                target.mainBundle = (String) StringConverter.INSTANCE.read(String.class, jsonReader);
                isRead = true;
            } else if ("needMain".equals(nextName)) {
                // nextInt takes 3 or the quoted "3", but throws for 1.5 or null.
                target.needMain = jsonReader.nextInt();
                isRead = true;
            } else if ("subBundlesList".equals(nextName)) {
                // The wrapped type List<String> tells the collection converter the element type of
                // the array.
                target.subBundlesList = (List) CollectionConverter.INSTANCE.read(TypeHelper.wrapType(List.class, String.class), jsonReader);
                isRead = true;
            }
            if (isRead) {
                continue;
            }
            // skipValue consumes the whole unknown value, nested objects and arrays included, so
            // the next nextName lines up with the following key.
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        // The cast is unchecked; the caller's T has to accept a MainSubBundleEntity.
        return (T) target;
    }

    @Override
    public final <T> void write(T source, JsonWriter jsonWriter) throws IOException, JsonParseException {
        MainSubBundleEntity writeObject = (MainSubBundleEntity) source;
        jsonWriter.beginObject();
        jsonWriter.name("mainBundle");
        // A null mainBundle is written by JsonWriter as a JSON null, not omitted.
        jsonWriter.value(writeObject.mainBundle);
        jsonWriter.name("needMain");
        jsonWriter.value(writeObject.needMain);
        jsonWriter.name("subBundlesList");
        CollectionConverter.INSTANCE.write(writeObject.subBundlesList, jsonWriter);
        jsonWriter.endObject();
    }
}
