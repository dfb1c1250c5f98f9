/*
 * Declares an event bus. dispatch sends an event, and subscriber and dispatcher pick their target
 * either by event class or by string name. The Condition variants return narrowed objects that
 * chain context, channel, main-thread or sync options before subscribing or dispatching.
 */
package com.sankuai.xm.base.service;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.sankuai.xm.base.callback.OnEventListener;

public interface EventService {
    interface ConditionSubscriber<T> extends Subscriber<T> {
        @CheckResult
        ConditionSubscriber<T> with(Context context);

        ConditionSubscriber<T> channel(short channel);

        @CheckResult
        ConditionSubscriber<T> mainThread();
    }

    interface ConditionDispatcher<T> extends Dispatcher<T> {
        ConditionDispatcher<T> channel(short channel);

        ConditionDispatcher<T> sync();
    }

    interface Subscriber<T> {
        void subscribe(OnEventListener<T> listener);

        void unsubscribe(OnEventListener<T> listener);

        boolean hasSubscriber();
    }

    interface Dispatcher<T> {
        void dispatch(T event);
    }

    <T> void dispatch(T event);

    @NonNull
    <T> ConditionSubscriber<T> subscriber(Class<T> eventClass);

    @NonNull
    <T> ConditionSubscriber<T> subscriber(String eventName);

    @NonNull
    <T> ConditionDispatcher<T> dispatcherWithCondition(Class<T> eventClass);

    @NonNull
    <T> Dispatcher<T> dispatcher(Class<T> eventClass);

    @NonNull
    <T> Dispatcher<T> dispatcher(String eventName);
}
