// Stands in for the CIPStorage SDK's key-value store contract.
package com.meituan.android.cipstorage;

import java.util.Map;
import java.util.Set;

public interface IKVStorageOperator {
    Map<String, ?> getAll();

    boolean isExist(String key);

    boolean remove(String key);

    boolean removeAll();

    boolean getBoolean(String key, boolean defaultValue);

    byte[] getBytes(String key, byte[] defaultValue);

    double getDouble(String key, double defaultValue);

    float getFloat(String key, float defaultValue);

    int getInteger(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key, Set<String> defaultValue);

    <T> T getObject(String key, ICIPSerializer<T> serializer, T defaultValue);

    boolean setBoolean(String key, boolean value);

    boolean setBytes(String key, byte[] value);

    boolean setDouble(String key, double value);

    boolean setFloat(String key, float value);

    boolean setInteger(String key, int value);

    boolean setLong(String key, long value);

    boolean setString(String key, String value);

    boolean setStringSet(String key, Set<String> value);

    <T> boolean setObject(String key, T object, ICIPSerializer<T> serializer);

    long getKVFileUsedSize();

    void clearMemoryCache();

    void sync();

    void trim();

    void unload();
}
