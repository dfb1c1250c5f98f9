// Stand-in for MRN's config slot: one source (debug, Horn, custom) of one key's value, bound to that key's storage.
package com.meituan.android.mrn.utils.config;

public abstract class ValueSlot {
    public ValueStorage storage;

    public abstract void attach();

    public abstract void detach();

    public abstract boolean existsValue();

    public abstract Object getValue();

    /** Called by the source when this slot's value changed. */
    public void notifyChanged() {
        if (this.storage != null) {
            this.storage.invalidate();
        }
    }
}
