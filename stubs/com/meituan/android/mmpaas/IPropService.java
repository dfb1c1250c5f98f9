// Stands in for MMPaaS's property service interface (named properties with change listeners).
package com.meituan.android.mmpaas;

public interface IPropService {
    <T> T getProp(String str, T t);

    void setProp(String str, Object obj);

    void registerPropChangedListener(PropChangedListener propChangedListener);

    void unregisterPropChangedListener(PropChangedListener propChangedListener);
}
