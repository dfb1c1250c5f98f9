// Stands in for the CIPStorage SDK's object serializer contract.
package com.meituan.android.cipstorage;

public interface ICIPSerializer<T> {
    String serializeAsString(T object);

    T deserializeFromString(String content);
}
