// Stand-in for DPJSCore's factory of models decoded from JS values (the JS engine is not rebuilt).
package com.dianping.jscore.model;

public interface DecodingFactory<T> {
    T[] createArray(int size);

    T createInstance();
}
