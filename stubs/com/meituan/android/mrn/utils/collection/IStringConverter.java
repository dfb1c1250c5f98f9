// Stand-in for MRN's value converter: how a LocalCacheMap turns its values into stored text and back.
package com.meituan.android.mrn.utils.collection;

public interface IStringConverter<T> {
    String toString(T origin);

    T fromString(String result);
}
