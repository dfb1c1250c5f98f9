/*
 * Publishes each lifecycle callback of the activity as an ActivityEvent on a BehaviorSubject, so
 * observers can tie their work to the activity's lifecycle. CREATE, START and RESUME are emitted
 * after the super call, while PAUSE, STOP and DESTROY are emitted before it. The nested functions
 * map lifecycle pairs and events, and NextStartFunc decides when a START is emitted.
 */
package com.meituan.android.rx.base;

import android.os.Bundle;
import android.util.Pair;

import com.sankuai.android.spawn.base.BaseActivity;
import com.trello.rxlifecycle.ActivityEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class RxBaseActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a subscriber that
     * joins late learns the current state at once.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * These callbacks are final, so subclasses cannot override them or change when the events are
     * emitted.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public final void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public final void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    static final class ThrowingTransformer implements Observable.Transformer {

        @Override
        public final Object call(Object obj) {
            Observable observable = (Observable) obj;
            throw new NullPointerException();
        }
    }

    /**
     * lifecycle must be set before call runs. ActivityEvent is ordered CREATE, START, RESUME,
     * PAUSE, STOP, DESTROY. So a pair whose second is RESUME emits START at once, while CREATE or
     * STOP waits for the next START from lifecycle and takes only that one.
     */
    static final class NextStartFunc implements Func1 {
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
                    ? Observable.just(event) : lifecycle.filter(IsStartFunc.INSTANCE).take(1);
        }
    }

    /**
     * Returns the first element of the Pair it receives.
     */
    static final class PairFirstFunc implements Func1 {
        public static final PairFirstFunc INSTANCE = new PairFirstFunc();

        public PairFirstFunc() {
        }

        @Override
        public final Object call(Object obj) {
            Pair pair = (Pair) obj;
            int i = RxBaseActivity.DEFAULT_VALUE;
            return pair.first;
        }
    }

    /**
     * Returns true only for ActivityEvent.START; NextStartFunc filters with it to wait for the
     * next START.
     */
    static final class IsStartFunc implements Func1 {
        public static final IsStartFunc INSTANCE = new IsStartFunc();

        public IsStartFunc() {
        }

        @Override
        public final Object call(Object obj) {
            int i = RxBaseActivity.DEFAULT_VALUE;
            return ((ActivityEvent) obj) == ActivityEvent.START;
        }
    }
}
