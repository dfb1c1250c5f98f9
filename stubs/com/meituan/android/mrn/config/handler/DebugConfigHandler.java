// Stand-in for MRN's debug-panel config source: values set for keys in debug builds override the others.
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DebugConfigHandler implements IConfigHandler<DebugValueSlot> {
    public final Map<String, DebugValueSlot> slots = new ConcurrentHashMap<>();
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public boolean existsValue(DebugValueSlot slot) {
        return this.values.containsKey(slot.key);
    }

    @Override
    public Object getValue(DebugValueSlot slot) {
        return this.values.get(slot.key);
    }

    @Override
    public void register(DebugValueSlot slot) {
        this.slots.put(slot.key, slot);
    }

    @Override
    public void unregister(DebugValueSlot slot) {
        this.slots.remove(slot.key);
    }
}
