// Stand-in for MRN's storage of one config key: the first slot that holds a value wins, converted to the
// declared type by Gson; else the default value.
package com.meituan.android.mrn.utils.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

public class ValueStorage {
    private static final Gson GSON = new Gson();
    private static final Object NONE = new Object();

    public final Type type;
    public final Object defaultValue;
    public final List<ValueSlot> slots;
    public final ConfigOptions options;
    private volatile Object cached = NONE;

    public ValueStorage(Type type, Object defaultValue, List<ValueSlot> slots, ConfigOptions options) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.slots = slots;
        this.options = options;
    }

    public void invalidate() {
        this.cached = NONE;
    }

    public Object getValue() {
        Object value = this.cached;
        if (value != NONE) {
            return value;
        }
        value = this.defaultValue;
        for (ValueSlot slot : this.slots) {
            if (slot.existsValue()) {
                value = convert(slot.getValue());
                break;
            }
        }
        if (this.options == null || this.options.cacheEnabled) {
            this.cached = value;
        }
        return value;
    }

    private Object convert(Object raw) {
        try {
            if (raw instanceof JsonElement) {
                return GSON.fromJson((JsonElement) raw, this.type);
            }
            if (raw instanceof String && this.type != String.class) {
                return GSON.fromJson((String) raw, this.type);
            }
            return raw == null ? this.defaultValue : GSON.fromJson(GSON.toJsonTree(raw), this.type);
        } catch (RuntimeException e) {
            return this.defaultValue;
        }
    }
}
