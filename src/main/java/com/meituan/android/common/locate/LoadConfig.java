/*
 * Deprecated string key-value contract with set and get per key.
 */
package com.meituan.android.common.locate;

@Deprecated
public interface LoadConfig {

    void set(String key, String config);

    String get(String key);
}
