package com.meituan.android.rx.base;

import com.trello.rxlifecycle.ActivityEvent;

import rx.functions.Func1;

/**
 * Passes only START events. Used with take(1) to wait for the next start.
 */
final class RxBaseActivity$$Lambda$7 implements Func1 {
    public static final RxBaseActivity$$Lambda$7 INSTANCE = new RxBaseActivity$$Lambda$7();

    public RxBaseActivity$$Lambda$7() {
    }

    @Override
    public final Object call(Object obj) {
        int i = RxBaseActivity.DEFAULT_VALUE;
        return ((ActivityEvent) obj) == ActivityEvent.START;
    }
}
