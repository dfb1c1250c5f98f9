package com.meituan.android.rx.base;

import android.util.Pair;

import rx.functions.Func1;

/**
 * Maps a pair to its first element and drops the paired event.
 */
final class RxBaseActivity$$Lambda$6 implements Func1 {
    public static final RxBaseActivity$$Lambda$6 INSTANCE = new RxBaseActivity$$Lambda$6();

    public RxBaseActivity$$Lambda$6() {
    }

    @Override
    public final Object call(Object obj) {
        Pair pair = (Pair) obj;
        int i = RxBaseActivity.DEFAULT_VALUE;
        return pair.first;
    }
}
