/*
 * Converts ABTestStrategyBean to and from JSON with Gson's streaming reader and writer, and the
 * JsonTool annotation names that bean class. read fills a new bean by matching each incoming name
 * against the known fields. It sends strings through StringConverter, ints and booleans straight
 * to the reader, and the params map to MapConverter with ABTestStrategyExtraBean values. write
 * emits every field that read accepts, in a fixed order, so adding a field means changing both
 * methods.
 */
package com.sankuai.meituan.abtestv2.mode;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meituan.android.turbo.TypeHelper;
import com.meituan.android.turbo.annotations.JsonTool;
import com.meituan.android.turbo.converter.Converter;
import com.meituan.android.turbo.converter.MapConverter;
import com.meituan.android.turbo.converter.StringConverter;
import com.meituan.android.turbo.exceptions.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

@JsonTool("com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean")
public final class ABTestStrategyBean_TurboTool extends Converter {
    @Override
    public final <T> T read(final Type $$genericType, final JsonReader $$incomingJsonReader) throws IOException, JsonParseException {
        // A JSON null returns null rather than an empty bean, and the token is consumed so the
        // reader stays in step.
        if ($$incomingJsonReader.peek() == JsonToken.NULL) {
            $$incomingJsonReader.nextNull();
            return null;
        }
        // Names missing from the JSON leave the bean's own default values in place.
        final ABTestStrategyBean $$bean = new ABTestStrategyBean();
        $$incomingJsonReader.beginObject();
        // Each pass reads one name, and exactly one branch must consume exactly one value.
        // Otherwise the next nextName call meets a value instead of a name and throws.
        while ($$incomingJsonReader.hasNext()) {
            final String elementName = $$incomingJsonReader.nextName();
            if ("app".equals(elementName)) {
                $$bean.app = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
            } else {
                if ("bucket".equals(elementName)) {
                    // Gson's nextInt also accepts a quoted integer such as "3". It throws on null,
                    // and on a non-integral number such as 1.5, so bucket cannot be null in the
                    // JSON.
                    $$bean.bucket = $$incomingJsonReader.nextInt();
                } else {
                    if ("strategyKey".equals(elementName)) {
                        $$bean.strategyKey = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                    } else {
                        if ("layerKey".equals(elementName)) {
                            $$bean.layerKey = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                        } else {
                            if ("testKey".equals(elementName)) {
                                $$bean.testKey = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                            } else {
                                if ("flowKey".equals(elementName)) {
                                    $$bean.flowKey = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                                } else {
                                    if ("strategyInfo".equals(elementName)) {
                                        $$bean.strategyInfo = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                                    } else {
                                        if ("platform".equals(elementName)) {
                                            $$bean.platform = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                                        } else {
                                            if ("linkId".equals(elementName)) {
                                                $$bean.linkId = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                                            } else {
                                                if ("canUpdateCache".equals(elementName)) {
                                                    // nextBoolean accepts only a literal true or false.
                                                    // A null or a quoted "true" throws
                                                    // IllegalStateException.
                                                    $$bean.canUpdateCache = $$incomingJsonReader.nextBoolean();
                                                } else {
                                                    if ("layerId".equals(elementName)) {
                                                        // layerId follows the same nextInt rules as bucket.
                                                        $$bean.layerId = $$incomingJsonReader.nextInt();
                                                    } else {
                                                        if ("params".equals(elementName)) {
                                                            // TypeHelper.wrapType is given HashMap, String and
                                                            // ABTestStrategyExtraBean, so MapConverter learns
                                                            // the key and value types it must build. The raw
                                                            // HashMap cast is unchecked.
                                                            $$bean.params = (HashMap) MapConverter.INSTANCE.read(TypeHelper.wrapType(HashMap.class, String.class, ABTestStrategyExtraBean.class), $$incomingJsonReader);
                                                        } else {
                                                            if ("uploadType".equals(elementName)) {
                                                                // uploadType also goes through nextInt and rejects
                                                                // null or fractional numbers.
                                                                $$bean.uploadType = $$incomingJsonReader.nextInt();
                                                            } else {
                                                                if ("identification".equals(elementName)) {
                                                                    $$bean.identification = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                                                                } else {
                                                                    if ("uploadContent".equals(elementName)) {
                                                                        $$bean.uploadContent = StringConverter.INSTANCE.read(String.class, $$incomingJsonReader);
                                                                    } else {
                                                                        // Unrecognised names are skipped whole, including
                                                                        // nested structures, so newer fields do not break
                                                                        // older readers.
                                                                        $$incomingJsonReader.skipValue();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // endObject succeeds only after every name in the object has been consumed by the loop
        // above.
        $$incomingJsonReader.endObject();
        return (T) $$bean;
    }

    @Override
    public final <T> void write(final T $$object, final JsonWriter $$outgoingJsonWriter) throws IOException, JsonParseException {
        // The object must be a non-null ABTestStrategyBean, or this cast or the first field access
        // throws.
        final ABTestStrategyBean $$bean = (ABTestStrategyBean) $$object;
        $$outgoingJsonWriter.beginObject();
        $$outgoingJsonWriter.name("app");
        $$outgoingJsonWriter.value($$bean.app);
        $$outgoingJsonWriter.name("bucket");
        // Primitive int and boolean fields are always written as JSON numbers or booleans, never
        // null, so a bean with unset ints writes 0 for them.
        $$outgoingJsonWriter.value($$bean.bucket);
        $$outgoingJsonWriter.name("strategyKey");
        $$outgoingJsonWriter.value($$bean.strategyKey);
        $$outgoingJsonWriter.name("layerKey");
        $$outgoingJsonWriter.value($$bean.layerKey);
        $$outgoingJsonWriter.name("testKey");
        $$outgoingJsonWriter.value($$bean.testKey);
        $$outgoingJsonWriter.name("flowKey");
        $$outgoingJsonWriter.value($$bean.flowKey);
        $$outgoingJsonWriter.name("strategyInfo");
        $$outgoingJsonWriter.value($$bean.strategyInfo);
        $$outgoingJsonWriter.name("platform");
        $$outgoingJsonWriter.value($$bean.platform);
        $$outgoingJsonWriter.name("linkId");
        $$outgoingJsonWriter.value($$bean.linkId);
        $$outgoingJsonWriter.name("canUpdateCache");
        // canUpdateCache is written as a JSON boolean, which is the only form nextBoolean accepts
        // on the way back.
        $$outgoingJsonWriter.value($$bean.canUpdateCache);
        $$outgoingJsonWriter.name("layerId");
        $$outgoingJsonWriter.value($$bean.layerId);
        $$outgoingJsonWriter.name("params");
        // params goes through MapConverter on both sides, so a written map reads back with
        // ABTestStrategyExtraBean values.
        MapConverter.INSTANCE.write($$bean.params, $$outgoingJsonWriter);
        $$outgoingJsonWriter.name("uploadType");
        $$outgoingJsonWriter.value($$bean.uploadType);
        $$outgoingJsonWriter.name("identification");
        $$outgoingJsonWriter.value($$bean.identification);
        $$outgoingJsonWriter.name("uploadContent");
        $$outgoingJsonWriter.value($$bean.uploadContent);
        // Closing the object after the last field keeps the writer ready for any enclosing array
        // or object.
        $$outgoingJsonWriter.endObject();
    }
}
