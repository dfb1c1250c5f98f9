/*
 * Slot named by a single string key, with its handler passed to the superclass; self returns this
 * instance.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlot;
import com.meituan.android.mrn.utils.config.ValueSlotWithHandler;

public class CustomValueSlot extends ValueSlotWithHandler {

    /**
     * CustomConfigHandler uses this key for both its slots and its values maps.
     */
    public final String key;

    public CustomValueSlot(IConfigHandler<CustomValueSlot> handler, String key) {
        super(handler);
        this.key = key;
    }

    @Override
    public final ValueSlot self() {
        return this;
    }

}
