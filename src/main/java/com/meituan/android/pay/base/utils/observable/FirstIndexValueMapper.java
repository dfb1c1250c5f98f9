/*
 * Same logic as FirstIndexMapper: yields a State's value when its index is 0, otherwise null.
 */
package com.meituan.android.pay.base.utils.observable;

import com.meituan.android.pay.base.define.Mapper;

final class FirstIndexValueMapper implements Mapper {
    @Override
    public final Object map(Object obj) {
        if (((Observable.State)obj).index == 0) return ((Observable.State)obj).value;
        else return null;
    }
}
