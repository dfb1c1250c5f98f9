package com.meituan.android.rx.base;

import android.util.Pair;

import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.functions.Func1;

/**
 * lifecycle must be set before call runs. The range test relies on enum compareTo using
 * ActivityEvent's declaration order.
 */
final class RxBaseActivity$$Lambda$5 implements Func1 {
    public Observable lifecycle;

    @Override
    public final Object call(Object obj) {
        Observable lifecycle = this.lifecycle;
        Pair pair = (Pair) obj;
        int i = RxBaseActivity.DEFAULT_VALUE;
        ActivityEvent second = (ActivityEvent) pair.second;
        ActivityEvent event = ActivityEvent.START;
        // between START and STOP emit START at once, otherwise wait for the next START
        return second.compareTo(event) >= 0 && ((ActivityEvent) pair.second).compareTo(ActivityEvent.STOP) < 0
                ? Observable.just(event) : lifecycle.filter(RxBaseActivity$$Lambda$7.INSTANCE).take(1);
    }
}
