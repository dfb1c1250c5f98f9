// Stand-in for MRN's config slot whose value lives in a handler (the handler keys it by the slot itself).
package com.meituan.android.mrn.utils.config;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ValueSlotWithHandler extends ValueSlot {
    public final IConfigHandler handler;

    public ValueSlotWithHandler(IConfigHandler handler) {
        this.handler = handler;
    }

    public abstract ValueSlot self();

    @Override
    public void attach() {
        this.handler.register(self());
    }

    @Override
    public void detach() {
        this.handler.unregister(self());
    }

    @Override
    public boolean existsValue() {
        return this.handler.existsValue(self());
    }

    @Override
    public Object getValue() {
        return this.handler.getValue(self());
    }
}
