/*
 * Converts monitor-config command objects to and from JSON with Gson, picking a concrete command
 * class for each one. The serializer picks the class from the object's runtime type, and the
 * deserializer picks it from the JSON commandId string. Each holds a plain Gson from createGson,
 * built on first use. They fall back to that Gson, or to an empty base Command, when nothing
 * matches.
 */
package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.android.common.sniffer.bean.Constants;
import com.meituan.android.common.sniffer.bean.MonitorConfig;

import java.lang.reflect.Type;

@Deprecated
public class GsonUtil {

    /**
     * Builds a Gson with no type adapters, so it reads and writes objects by reflection. It writes
     * NaN and infinite floats instead of rejecting them, leaves characters such as < and &
     * unescaped, and writes maps with non-string keys as arrays of key and value pairs.
     */
    @Deprecated
    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization();

        return gsonBuilder.create();
    }

    static final class CommandSerializer implements JsonSerializer<MonitorConfig.Command> {
        public Gson gson;

        public CommandSerializer() {
        }

        @Override
        public final JsonElement serialize(MonitorConfig.Command src, Type typeOfSrc, JsonSerializationContext context) {
            if (this.gson == null) {
                this.gson = GsonUtil.createGson();
            }
            // Each branch passes the object back to the context under its concrete class, so that
            // class's fields are written. The first match wins, which matters if one of these
            // classes extends another.
            if (src instanceof MonitorConfig.ViewCommand) {
                return context.serialize(src, MonitorConfig.ViewCommand.class);
            }
            if (src instanceof MonitorConfig.StartCommand) {
                return context.serialize(src, MonitorConfig.StartCommand.class);
            }
            if (src instanceof MonitorConfig.EndCommand) {
                return context.serialize(src, MonitorConfig.EndCommand.class);
            }
            if (src instanceof MonitorConfig.ForwardCommand) {
                return context.serialize(src, MonitorConfig.ForwardCommand.class);
            }
            if (src instanceof MonitorConfig.CustomCommand) {
                return context.serialize(src, MonitorConfig.CustomCommand.class);
            }
            if (src instanceof MonitorConfig.HttpCommand) {
                return context.serialize(src, MonitorConfig.HttpCommand.class);
            }
            // Any other Command, including the base class itself, is written by the adapter-free
            // Gson.
            return this.gson.toJsonTree(src);
        }
    }

    static final class CommandDeserializer implements JsonDeserializer<MonitorConfig.Command> {
        public Gson gson;

        public CommandDeserializer() {
        }

        @Override
        public final MonitorConfig.Command deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (this.gson == null) {
                this.gson = GsonUtil.createGson();
            }
            try {
                // Only a JSON object with a commandId field is dispatched. Other input, an unknown
                // id or any exception falls through to the empty Command at the end.
                if (json.isJsonObject() && json.getAsJsonObject().has("commandId")) {
                    String commandId = json.getAsJsonObject().get("commandId").getAsString();
                    if (Constants.COMMAND_ID_FORWARD.equals(commandId)) {
                        return context.deserialize(json, MonitorConfig.ForwardCommand.class);
                    }
                    if (Constants.COMMAND_ID_END.equals(commandId)) {
                        return context.deserialize(json, MonitorConfig.EndCommand.class);
                    }
                    if (Constants.COMMAND_ID_START.equals(commandId)) {
                        return context.deserialize(json, MonitorConfig.StartCommand.class);
                    }
                    if (Constants.COMMAND_ID_VIEW.equals(commandId)) {
                        return context.deserialize(json, MonitorConfig.ViewCommand.class);
                    }
                    if (Constants.COMMAND_ID_HTTP.equals(commandId)) {
                        return context.deserialize(json, MonitorConfig.HttpCommand.class);
                    }
                    if (Constants.COMMAND_ID_THROW.equals(commandId)) {
                        // The throw, normal and custom ids go through the plain Gson, so the
                        // context's adapters are not applied. The throw id yields a base Command,
                        // not a subclass.
                        return (MonitorConfig.Command) this.gson.fromJson(json, MonitorConfig.Command.class);
                    }
                    if (Constants.COMMAND_ID_NORMAL.equals(commandId)) {
                        return (MonitorConfig.Command) this.gson.fromJson(json, MonitorConfig.NormalCommand.class);
                    }
                    if (Constants.COMMAND_ID_CUSTOM.equals(commandId)) {
                        return (MonitorConfig.Command) this.gson.fromJson(json, MonitorConfig.CustomCommand.class);
                    }
                }
            } catch (Throwable throwable) {
                // Errors, such as a commandId that is an object or array, are only printed. A bad
                // entry then becomes an empty command instead of failing the whole parse.
                throwable.printStackTrace();
            }
            return new MonitorConfig.Command();
        }
    }
}
