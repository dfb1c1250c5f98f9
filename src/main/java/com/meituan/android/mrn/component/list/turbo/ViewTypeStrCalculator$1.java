package com.meituan.android.mrn.component.list.turbo;

import java.util.ArrayList;

import rx.functions.Func1;

/**
 * Collector that appends each key to the given list in visit order. It always returns null.
 */
class ViewTypeStrCalculator$1 implements Func1 {
    public final ArrayList keys;

    public ViewTypeStrCalculator$1(ArrayList arrayList) {
        keys = arrayList;
    }

    @Override
    public final Object call(Object obj) {
        keys.add((String) obj);
        return null;
    }
}
