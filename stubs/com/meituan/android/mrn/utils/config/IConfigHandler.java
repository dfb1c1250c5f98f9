// Stand-in for MRN's config source contract: a handler holds the values of the slots registered with it.
package com.meituan.android.mrn.utils.config;

public interface IConfigHandler<T extends ValueSlot> {
    boolean existsValue(T slot);

    Object getValue(T slot);

    void register(T slot);

    void unregister(T slot);
}
