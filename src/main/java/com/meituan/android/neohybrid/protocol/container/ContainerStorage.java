/*
 * A key-value store for one container, with put, get, remove and clear by string key.
 */
package com.meituan.android.neohybrid.protocol.container;

public interface ContainerStorage {

    void remove(String key);

    void clear();

    void put(String key, Object value);

    Object get(String key);
}
