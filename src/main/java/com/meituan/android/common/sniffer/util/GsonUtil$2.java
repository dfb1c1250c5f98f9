package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.meituan.android.common.sniffer.bean.Constants;
import com.meituan.android.common.sniffer.bean.MonitorConfig;

import java.lang.reflect.Type;

final class GsonUtil$2 implements JsonDeserializer<MonitorConfig.Command> {
    public Gson gson;

    public GsonUtil$2() {
    }

    @Override
    public final MonitorConfig.Command deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (this.gson == null) {
            this.gson = GsonUtil.createGson();
        }
        try {
            // A non-object element, or one without "commandId", skips every branch and yields an
            // empty Command.
            if (json.isJsonObject() && json.getAsJsonObject().has("commandId")) {
                // A non-primitive commandId makes this throw, which the catch below absorbs.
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
                // These three branches use the separate Gson, so Command fields nested inside them
                // are read without this deserializer. A "throw" command comes back as a plain base
                // Command.
                if (Constants.COMMAND_ID_THROW.equals(commandId)) {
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
            // Any parse failure is printed and swallowed. This method never throws and never
            // returns null.
            throwable.printStackTrace();
        }
        // Also reached for an unknown commandId.
        return new MonitorConfig.Command();
    }
}
