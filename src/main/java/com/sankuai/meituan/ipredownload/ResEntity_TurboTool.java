/*
 * Converts ResEntity to and from JSON by streaming with Gson's JsonReader and JsonWriter, and the
 * JsonTool annotation ties it to that class. read maps a JSON null to null; otherwise it fills a
 * new entity from channel, isDDD, bundleNameList and mainSubBundleEntityList, in whatever order
 * they arrive. Unknown keys are skipped, and absent keys leave the entity's defaults in place.
 * write emits all four keys in fixed order, and both lists go through the collection converter.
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

@JsonTool("com.sankuai.meituan.ipredownload.ResEntity")
public final class ResEntity_TurboTool extends Converter {

    @Override
    public final <T> T read(Type paramType, JsonReader jsonReader) throws IOException, JsonParseException {
        // Consuming the null token first keeps the reader in step for whatever follows this value.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        ResEntity target = new ResEntity();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // When no branch matches, isRead stays false and the value is skipped, so the next key
            // is still read correctly.
            boolean isRead = false;
            if ("channel".equals(nextName)) {
                target.channel = (String) StringConverter.INSTANCE.read(String.class, jsonReader);
                isRead = true;
            } else if ("isDDD".equals(nextName)) {
                // nextBoolean accepts only a JSON true or false; the string "true", the number 1
                // or null make it throw.
                target.isDDD = jsonReader.nextBoolean();
                isRead = true;
            } else if ("bundleNameList".equals(nextName)) {
                // The list is typed List<String> through the wrapped type, so each element is read
                // as a string.
                target.bundleNameList = (List) CollectionConverter.INSTANCE.read(TypeHelper.wrapType(List.class, String.class), jsonReader);
                isRead = true;
            } else if ("mainSubBundleEntityList".equals(nextName)) {
                // The wrapped type names MainSubBundleEntity as the element type, so each array
                // element is decoded as that entity, not as a generic map.
                target.mainSubBundleEntityList = (List) CollectionConverter.INSTANCE.read(TypeHelper.wrapType(List.class, MainSubBundleEntity.class), jsonReader);
                isRead = true;
            }
            if (isRead) {
                continue;
            }
            // The whole unknown value is consumed, nested structures included, keeping the reader
            // on the next key.
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        return (T) target;
    }

    @Override
    public final <T> void write(T source, JsonWriter jsonWriter) throws IOException, JsonParseException {
        ResEntity writeObject = (ResEntity) source;
        jsonWriter.beginObject();
        jsonWriter.name("channel");
        jsonWriter.value(writeObject.channel);
        jsonWriter.name("isDDD");
        // The primitive isDDD is always written as true or false, never null.
        jsonWriter.value(writeObject.isDDD);
        jsonWriter.name("bundleNameList");
        CollectionConverter.INSTANCE.write(writeObject.bundleNameList, jsonWriter);
        jsonWriter.name("mainSubBundleEntityList");
        // The nested entity list is written after the string list, matching the key order write
        // always uses.
        CollectionConverter.INSTANCE.write(writeObject.mainSubBundleEntityList, jsonWriter);
        jsonWriter.endObject();
    }
}
