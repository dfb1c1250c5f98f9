// Stand-in for the DPObject archive's factory of decodable models.
package com.dianping.archive;

public interface DecodingFactory<T> {
    T[] createArray(int size);

    T createInstance(int hash);
}
