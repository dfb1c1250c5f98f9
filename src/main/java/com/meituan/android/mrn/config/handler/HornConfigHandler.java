/*
 * Groups Horn slots by configName, with one HornJsonConfig per name in a concurrent map, and each
 * config holding slots and values keyed by the slot key. Registering creates the config on demand,
 * and unregistering drops it once its last slot is gone. Lookups resolve configName first and then
 * key.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlot;

import java.util.concurrent.ConcurrentHashMap;

public class HornConfigHandler implements IConfigHandler {

    public ConcurrentHashMap<String, HornJsonConfig> configs = new ConcurrentHashMap<>();

    @Override
    public final boolean existsValue(ValueSlot slot) {
        HornValueSlot hornSlot = ((HornValueSlot) slot);
        HornJsonConfig config = configs.get(hornSlot.configName);
        return null != config && config.values.containsKey(hornSlot.key);
    }

    @Override
    public final Object getValue(ValueSlot slot) {
        HornValueSlot hornSlot = ((HornValueSlot) slot);
        // This relies on a config existing for configName, which is what existsValue checks.
        HornJsonConfig config = configs.get(hornSlot.configName);
        return config.values.get(hornSlot.key);
    }

    @Override
    public final void register(ValueSlot slot) {
        HornValueSlot hornSlot = ((HornValueSlot) slot);
        HornJsonConfig config = configs.get(hornSlot.configName);
        if (null == config) {
            //noinspection ConstantConditions
            config = new HornJsonConfig(hornSlot.configName);
            // If two threads register the same name at once, putIfAbsent keeps only one config,
            // and the losing thread adopts the stored instance, so both slots land in the same
            // config.
            HornJsonConfig existing = configs.putIfAbsent(hornSlot.configName, config);
            if (null != existing) {
                config = existing;
            }
        }
        config.register(hornSlot);
    }

    @Override
    public final void unregister(ValueSlot slot) {
        HornValueSlot hornSlot = ((HornValueSlot) slot);
        HornJsonConfig config = configs.get(hornSlot.configName);
        if (null != config) {
            //noinspection ConstantConditions
            config.slots.remove(hornSlot.key);
            // Removing the empty config means the next register for this name starts from a new
            // HornJsonConfig.
            if (config.slots.isEmpty()) {
                configs.remove(hornSlot.configName);
            }
        }
    }
}
