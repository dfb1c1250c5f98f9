/*
 * Slot addressed by a Horn config name plus a key within that config, bound to the handler given
 * to the superclass.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlot;
import com.meituan.android.mrn.utils.config.ValueSlotWithHandler;

public class HornValueSlot extends ValueSlotWithHandler {
    /**
     * HornConfigHandler groups slots under this name and then looks the key up inside it.
     */
    public final String configName;
    public final String key;

    public HornValueSlot(IConfigHandler<HornValueSlot> handler, String configName, String key) {
        super(handler);
        this.configName = configName;
        this.key = key;
    }

    @Override
    public final ValueSlot self() {
        return this;
    }
}
