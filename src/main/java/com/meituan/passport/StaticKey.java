/*
 * Groups three empty nested interfaces as key namespaces; Arguments is deprecated.
 */
package com.meituan.passport;

public interface StaticKey {

    interface DisplayPriority {}

    interface DynamicLoginKey {}

    @Deprecated
    interface Arguments {}
}
