/*
 * Parameter entry with a key, an int type and an untyped value. Its static handleElement hooks let
 * the converter read and write the Object-typed paramValue by hand. Each hook returns true only
 * when the name is paramValue, after it has consumed or produced that value. For any other name it
 * returns false and touches neither the stream nor the bean. One overload writes to a JsonWriter,
 * one reads from a JsonReader, and one reads from a Gson JsonElement.
 */
package com.sankuai.meituan.abtestv2.mode;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.annotations.ConverterDelegate;
import com.meituan.android.turbo.annotations.JsonType;
import com.sankuai.meituan.abtestv2.ABTestGsonFactory;

import java.io.IOException;
import java.lang.reflect.Type;

@ConverterDelegate
@JsonType
public class ABTestStrategyExtraBean {
    public String paramKey;
    public int paramType;
    /**
     * After a stream read this holds null, a Double, a Boolean or a String. The JsonElement path
     * or direct assignment can store other types.
     */
    public Object paramValue;

    public static <T extends ABTestStrategyExtraBean> boolean handleElement(final String elementName, final T object, final JsonWriter jsonWriter) throws IOException, JsonParseException {
        if ("paramValue".equals(elementName)) {
            jsonWriter.name(elementName);
            if (object.paramValue == null) {
                jsonWriter.nullValue();
            } else if (object.paramValue.getClass().equals(String.class)) {
                jsonWriter.value(String.valueOf(object.paramValue));
            } else if (object.paramValue.getClass().equals(Boolean.class)) {
                jsonWriter.value(Boolean.valueOf(object.paramValue.toString()));
            } else if (object.paramValue.getClass().equals(Double.class)) {
                jsonWriter.value(Double.valueOf(object.paramValue.toString()));
            } else if (object.paramValue.getClass().equals(Integer.class)) {
                jsonWriter.value(Integer.valueOf(object.paramValue.toString()));
            } else if (object.paramValue.getClass().equals(Float.class)) {
                jsonWriter.value(Float.valueOf(object.paramValue.toString()));
            } else {
                // Any other type, such as a Long or a Map, is turned into JSON text by the shared
                // Gson and written as a string. A map {a=1} therefore appears as the string
                // "{\"a\":1}".
                jsonWriter.value(ABTestGsonFactory.getInstance().gson.toJson(object.paramValue));
            }
            return true;
        }
        return false;
    }

    public static <T extends ABTestStrategyExtraBean> boolean handleElement(final Type genericType, final T object, final String elementName, final JsonReader jsonReader) throws IOException, JsonParseException {
        if ("paramValue".equals(elementName)) {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                object.paramValue = null;
            } else if (jsonReader.peek() == JsonToken.NUMBER) {
                // Every JSON number becomes a Double, so 3 reads back as 3.0, and a later write
                // emits 3.0.
                object.paramValue = jsonReader.nextDouble();
            } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                object.paramValue = jsonReader.nextBoolean();
            } else {
                // The remaining tokens are read with nextString. A string value works, but a
                // nested object or array throws IllegalStateException here.
                object.paramValue = jsonReader.nextString();
            }
            return true;
        }
        return false;
    }

    public static <T extends ABTestStrategyExtraBean> boolean handleElement(final Type genericType, final T object, final String elementName, final JsonElement jsonElement) throws IOException, JsonParseException {
        if ("paramValue".equals(elementName)) {
            if (jsonElement.isJsonNull()) {
                object.paramValue = null;
            } else {
                // Non-null elements, including objects and arrays, are converted by the shared
                // Gson's Object mapping rather than rejected as on the stream path.
                object.paramValue = ABTestGsonFactory.getInstance().gson.fromJson(jsonElement, Object.class);
            }
            return true;
        }
        return false;
    }
}
