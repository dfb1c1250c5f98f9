/*
 * Wraps RxJava subscribers for location network calls and tracks them per target object. A weak
 * map, locked on itself, holds the subscribers registered for each target. A wrapper removes
 * itself from every set when it completes, then forwards completion; items and errors are
 * forwarded without touching the map.
 */
package com.sankuai.waimai.foundation.location.net;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;

import rx.Subscriber;
import rx.functions.Func1;

public class LocationRetrofitManager {
    public static Object lock = new Object();
    /**
     * Keys are held weakly, so a target's entry can vanish once nothing else strongly references
     * that target.
     */
    public static final WeakHashMap<Object, HashSet<Subscriber>> subscribersByTarget = new WeakHashMap<>();

    /**
     * Base for subscribers that handle only items and errors; completion is fixed as a no-op.
     */
    public static abstract class DefaultSubscriber<T> extends Subscriber<T> {
        @Override
        public final void onCompleted() {
        }
    }

    public static class SubscriberWrapper<T> extends Subscriber<T> {
        public Subscriber<T> actual;

        @Override
        public final void onCompleted() {
            // The map is locked because WeakHashMap is not thread-safe; every set is scanned
            // because one wrapper may be registered under several targets.
            synchronized (LocationRetrofitManager.subscribersByTarget) {
                Iterator it = LocationRetrofitManager.subscribersByTarget.values().iterator();
                while (it.hasNext()) {
                    ((HashSet) it.next()).remove(this);
                }
            }
            if (this.actual != null) {
                this.actual.onCompleted();
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (this.actual != null) {
                this.actual.onError(th);
            }
        }

        @Override
        public final void onNext(T t) {
            if (this.actual != null) {
                this.actual.onNext(t);
            }
        }
    }

    public static class BackgroundAction<T> implements Func1<T, T> {
        public DefaultSubscriber<T> subscriber;

        @Override
        public final T call(T value) {
            // The value is returned unchanged, so this function can sit in a map stage without
            // altering the stream.
            DefaultSubscriber<T> subscriber = this.subscriber;
            if (subscriber != null) {
                Objects.requireNonNull(subscriber);
            }
            return value;
        }
    }
}
