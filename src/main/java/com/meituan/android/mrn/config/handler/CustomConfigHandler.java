/*
 * Keeps config slots and their values in two concurrent maps keyed by the slot's string key. A
 * value counts as present only when its key is registered in slots and also held in values, while
 * getValue reads values alone. No method here writes to values, so its entries come in through
 * that public field.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlot;

import java.util.concurrent.ConcurrentHashMap;

public class CustomConfigHandler implements IConfigHandler {
    public ConcurrentHashMap<String, CustomValueSlot> slots
            = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();


    @Override
    public final boolean existsValue(ValueSlot slot) {
        // Every method casts its argument this way, so passing any other slot type throws
        // ClassCastException.
        CustomValueSlot customValueSlot = (CustomValueSlot) slot;
        return slots.containsKey(customValueSlot.key) && values.containsKey(customValueSlot.key);
    }

    @Override
    public final Object getValue(ValueSlot slot) {
        CustomValueSlot customValueSlot = (CustomValueSlot) slot;
        return values.get(customValueSlot.key);
    }

    @Override
    public final void register(ValueSlot slot) {
        CustomValueSlot customValueSlot = (CustomValueSlot) slot;
        slots.put(customValueSlot.key, customValueSlot);
    }

    @Override
    public final void unregister(ValueSlot slot) {
        CustomValueSlot customValueSlot = (CustomValueSlot) slot;
        // Only the slot entry goes; the stored value stays, so registering the same key again
        // makes it visible again.
        slots.remove(customValueSlot.key);
    }
}
