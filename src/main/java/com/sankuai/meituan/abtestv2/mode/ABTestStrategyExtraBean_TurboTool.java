/*
 * Converts ABTestStrategyExtraBean to and from JSON, offering each field to the bean's static
 * handleElement hooks first. Plain handling is used only when a hook returns false. read sends
 * every incoming name to the reader hook before it matches paramKey and paramType. write offers
 * paramKey, paramType and paramValue to the writer hook in that order.
 */
package com.sankuai.meituan.abtestv2.mode;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.annotations.JsonTool;
import com.meituan.android.turbo.converter.Converter;
import com.meituan.android.turbo.converter.StringConverter;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

@JsonTool("com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean")
public final class ABTestStrategyExtraBean_TurboTool extends Converter {
    @Override
    public final <T> T read(final Type $$genericType, final JsonReader $$incomingJsonReader) throws IOException, JsonParseException {
        if ($$incomingJsonReader.peek() == JsonToken.NULL) {
            $$incomingJsonReader.nextNull();
            return null;
        }
        final ABTestStrategyExtraBean $$bean = new ABTestStrategyExtraBean();
        $$incomingJsonReader.beginObject();
        while ($$incomingJsonReader.hasNext()) {
            final String elementName = $$incomingJsonReader.nextName();
            // When the hook returns true it has already consumed the value. The continue stops the
            // name checks below from running, which would otherwise skip the next value and
            // desynchronise the reader.
            if (ABTestStrategyExtraBean.handleElement($$genericType, $$bean, elementName, $$incomingJsonReader)) {
                continue;
            }
            if ("paramKey".equals(elementName)) {
                $$bean.paramKey = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
            } else {
                if ("paramType".equals(elementName)) {
                    // paramType uses nextInt, so a null or fractional number throws.
                    $$bean.paramType = $$incomingJsonReader.nextInt();
                } else {
                    // Unknown names are skipped whole, keeping the loop aligned on names.
                    $$incomingJsonReader.skipValue();
                }
            }
        }
        $$incomingJsonReader.endObject();
        return (T) $$bean;
    }

    @Override
    public final <T> void write(final T $$object, final JsonWriter $$outgoingJsonWriter) throws IOException, JsonParseException {
        // The object must be a non-null ABTestStrategyExtraBean, or this cast or the field access
        // below throws.
        final ABTestStrategyExtraBean $$bean = (ABTestStrategyExtraBean) $$object;
        $$outgoingJsonWriter.beginObject();
        // The writer hook returns false for paramKey and paramType, so both reach the default
        // writes.
        boolean isHandled = ABTestStrategyExtraBean.handleElement("paramKey", $$bean, $$outgoingJsonWriter);
        if (!isHandled) {
            $$outgoingJsonWriter.name("paramKey");
            $$outgoingJsonWriter.value($$bean.paramKey);
        }
        isHandled = ABTestStrategyExtraBean.handleElement("paramType", $$bean, $$outgoingJsonWriter);
        if (!isHandled) {
            $$outgoingJsonWriter.name("paramType");
            $$outgoingJsonWriter.value($$bean.paramType);
        }
        // The hook always returns true for paramValue, so the exception is reached only if the
        // hook stops claiming that name.
        isHandled = ABTestStrategyExtraBean.handleElement("paramValue", $$bean, $$outgoingJsonWriter);
        if (!isHandled) {
            throw new RuntimeException("The \"object\" type is not supported, please use the @ConverterDelegate annotation to implement serialization of this type by yourself.");
        }
        $$outgoingJsonWriter.endObject();
    }
}
