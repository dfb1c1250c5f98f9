/*
 * Runs a task off the main thread with RxJava 1. execute wraps the Runnable in a Producer that
 * returns true, subscribes a ProducerOnSubscribe on the io scheduler, and hands the single
 * ResultWrapper to a ResultSubscriber on the Android main thread. The nested interfaces are the
 * producer, consumer and error callback types that those helper classes hold.
 */
package com.meituan.android.mtc.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.callback.ErrorResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTCRxScheduledExecutor {

    public interface ErrorHandler {
        void handleError(@NonNull ErrorResult result);
    }

    public interface Consumer<T> {
        void consume(T v);
    }

    public interface Producer<T> {
        T produce();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RunOnScheduler {
        int UI = 0;
        int IO = 1;
    }

    /**
     * A null r is accepted: nothing runs, but the stream still emits true and completes, so the
     * main-thread subscriber logs as usual.
     */
    public static void execute(@Nullable final Runnable r) {
        MTCRxScheduledExecutor.Producer<Object> producer = new MTCRxScheduledExecutor.Producer<Object>() {
            @Override
            public Object produce() {
                if (null != r) {
                    r.run();
                }
                return true;
            }
        };
        Scheduler scheduler = Schedulers.io();
        Observable.create(new ProducerOnSubscribe(producer)).subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber());
    }

}
