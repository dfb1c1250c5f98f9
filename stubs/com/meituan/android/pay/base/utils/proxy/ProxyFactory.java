// Stands in for the pay SDK's proxy factory over a collection: holds the items and the mapper from item to value.
package com.meituan.android.pay.base.utils.proxy;

import com.meituan.android.pay.base.define.Mapper;

import java.util.Collection;

public class ProxyFactory<T, S> {
    public final Collection<S> items;
    public final Mapper<S, T> mapper;

    public ProxyFactory(Collection<S> items, Mapper<S, T> mapper) {
        this.items = items;
        this.mapper = mapper;
    }
}
