package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.android.common.sniffer.bean.MonitorConfig;

import java.lang.reflect.Type;

final class GsonUtil$1 implements JsonSerializer<MonitorConfig.Command> {
    public Gson gson;

    public GsonUtil$1() {
    }

    @Override
    public final JsonElement serialize(MonitorConfig.Command src, Type typeOfSrc, JsonSerializationContext context) {
        // Built lazily on first use and reused afterwards.
        if (this.gson == null) {
            this.gson = GsonUtil.createGson();
        }
        // Serializing under the concrete subclass makes Gson write that subclass's fields and
        // keeps the call from coming back into this serializer.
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
        // Any other subtype goes through a separate Gson that has no adapter for Command, so it
        // cannot recurse.
        return this.gson.toJsonTree(src);
    }
}
