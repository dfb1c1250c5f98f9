/*
 * Slot named by a single string key, with its handler passed to the superclass; self returns this
 * instance.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlot;
import com.meituan.android.mrn.utils.config.ValueSlotWithHandler;

public class DebugValueSlot extends ValueSlotWithHandler {

    /**
     * Sole identity of the slot; two slots with equal keys are not told apart here.
     */
    public final String key;

    public DebugValueSlot(IConfigHandler<DebugValueSlot> handler, String key) {
        super(handler);
        this.key = key;
    }

    @Override
    public final ValueSlot self() {
        return this;
    }
}
