package com.meituan.android.rx.base;

import rx.Observable;

final class RxBaseActivity$$Lambda$1 implements Observable.Transformer {

    @Override
    public final Object call(Object obj) {
        Observable observable = (Observable) obj;
        throw new NullPointerException();
    }
}
