/*
 * Converts ABTestDevBean to and from JSON with Gson's streaming JsonReader and JsonWriter, and the
 * JsonTool annotation names the bean class it handles. read builds a new bean from one JSON object
 * field by field, and write emits the same five names in a fixed order. The two methods share no
 * state.
 */
package com.sankuai.meituan.abtestv2.mode;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.annotations.JsonTool;
import com.meituan.android.turbo.converter.ArrayConverter;
import com.meituan.android.turbo.converter.Converter;
import com.meituan.android.turbo.converter.StringConverter;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

@JsonTool("com.sankuai.meituan.abtestv2.mode.ABTestDevBean")
public final class ABTestDevBean_TurboTool extends Converter {
    @Override
    public final <T> T read(final Type $$genericType, final JsonReader $$incomingJsonReader) throws IOException, JsonParseException {
        // A JSON null yields null, not an empty bean, and the null token must be consumed so the
        // reader ends up past this value.
        if ($$incomingJsonReader.peek() == JsonToken.NULL) {
            $$incomingJsonReader.nextNull();
            return null;
        }
        final ABTestDevBean $$bean = new ABTestDevBean();
        $$incomingJsonReader.beginObject();
        // Fields may arrive in any order. If a name appears twice, the later value overwrites the
        // earlier one.
        while ($$incomingJsonReader.hasNext()) {
            final String elementName = $$incomingJsonReader.nextName();
            if ("key".equals(elementName)) {
                $$bean.key = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
            } else {
                if ("title".equals(elementName)) {
                    $$bean.title = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                } else {
                    if ("values".equals(elementName)) {
                        // values is read by ArrayConverter with String[].class, so the converter
                        // knows the element type.
                        $$bean.values = ArrayConverter.INSTANCE.read(String[].class, $$incomingJsonReader);
                    } else {
                        if ("defaultValue".equals(elementName)) {
                            $$bean.defaultValue = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                        } else {
                            if ("serverValue".equals(elementName)) {
                                $$bean.serverValue = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                            } else {
                                // Unknown names are skipped together with any nested object or
                                // array, so extra fields do not break parsing. Fields absent from
                                // the JSON stay null.
                                $$incomingJsonReader.skipValue();
                            }
                        }
                    }
                }
            }
        }
        $$incomingJsonReader.endObject();
        // The cast is unchecked, so a caller expecting another type fails only where it uses the
        // result.
        return (T) $$bean;
    }

    @Override
    public final <T> void write(final T $$object, final JsonWriter $$outgoingJsonWriter) throws IOException, JsonParseException {
        // The object must be a non-null ABTestDevBean: any other type throws ClassCastException
        // here, and null throws NullPointerException at the first field access.
        final ABTestDevBean $$bean = (ABTestDevBean) $$object;
        $$outgoingJsonWriter.beginObject();
        $$outgoingJsonWriter.name("key");
        $$outgoingJsonWriter.value($$bean.key);
        $$outgoingJsonWriter.name("title");
        $$outgoingJsonWriter.value($$bean.title);
        $$outgoingJsonWriter.name("values");
        // values is written through ArrayConverter, which mirrors the read side so the list
        // round-trips in the same form.
        ArrayConverter.INSTANCE.write($$bean.values, $$outgoingJsonWriter);
        $$outgoingJsonWriter.name("defaultValue");
        $$outgoingJsonWriter.value($$bean.defaultValue);
        $$outgoingJsonWriter.name("serverValue");
        $$outgoingJsonWriter.value($$bean.serverValue);
        $$outgoingJsonWriter.endObject();
    }
}
