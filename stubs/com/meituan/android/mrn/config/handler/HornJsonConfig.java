// Stand-in for MRN's Horn-backed JSON config of one Horn type: its top-level fields are the slots' values.
package com.meituan.android.mrn.config.handler;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HornJsonConfig implements HornCallback {
    public final String name;
    public final Map<String, HornValueSlot> slots = new ConcurrentHashMap<>();
    public final Map<String, JsonElement> values = new ConcurrentHashMap<>();
    private boolean registered;

    public HornJsonConfig(String name) {
        this.name = name;
    }

    public void register(HornValueSlot slot) {
        this.slots.put(slot.key, slot);
        if (this.registered) {
            return;
        }
        this.registered = true;
        update(Horn.accessCache(this.name));
        if (slot.storage == null || slot.storage.options == null || slot.storage.options.enabled) {
            Horn.register(this.name, this);
        }
    }

    @Override
    public void onChanged(boolean enable, String result) {
        if (enable) {
            update(result);
        }
    }

    private void update(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return;
            }
            this.values.clear();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) root).entrySet()) {
                this.values.put(e.getKey(), e.getValue());
            }
        } catch (RuntimeException ignored) {
            return;
        }
        for (HornValueSlot slot : this.slots.values()) {
            slot.notifyChanged();
        }
    }
}
