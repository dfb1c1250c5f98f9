/*
 * Process-wide event bus built on one serialized PublishSubject. post feeds any object into the
 * subject, and toObservable gives subscribers only events of the requested class, buffered under
 * backpressure. getInstance creates the single instance lazily with double-checked locking on the
 * volatile field.
 */
package com.dianping.nvnetwork.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class RxBus {
    public static volatile RxBus instance;
    public final SerializedSubject bus;

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public RxBus() {
        bus = new SerializedSubject<Object, Object>(PublishSubject.create());
    }

    public final void post(Object ev) {
        // Subscribers added later never see this event, because a PublishSubject keeps no history.
        bus.onNext(ev);
    }

    public final <T> Observable<T> toObservable(Class<T> clazz) {
        return bus.ofType(clazz).onBackpressureBuffer();
    }
}
