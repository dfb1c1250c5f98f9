package com.sankuai.xm.base.service;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.sankuai.xm.base.util.CollectionUtils;

/**
 * Listener registry keyed by class or by name. get returns a handle for adding and removing
 * listeners, and notifier returns one for calling them.
 */
public interface ListenerService {
    interface ConditionNotifiable<T> extends Notifiable<T> {
        @CheckResult
        ConditionNotifiable<T> sync();

        @CheckResult
        ConditionNotifiable<T> all();

        /**
         * Takes any number of channels in one call, where a listenable sets a single channel or
         * uses multiChannel.
         */
        @CheckResult
        ConditionNotifiable<T> channels(short... channel);
    }

    interface Notifiable<T> {
        void notifyListeners(CollectionUtils.EachCallback<T> callback);
    }

    /**
     * Per-listener options covering context, main thread, channel, multiple channels and an int
     * priority. Each option returns a listenable that must be used.
     */
    interface ConditionListenable<T> extends Listenable<T> {
        @CheckResult
        ConditionListenable<T> with(Context context);

        @CheckResult
        ConditionListenable<T> mainThread();

        @CheckResult
        ConditionListenable<T> channel(short channel);

        @CheckResult
        ConditionListenable<T> multiChannel();

        @CheckResult
        ConditionListenable<T> priority(int priority);
    }

    /**
     * Interface for receive listener and notify
     */
    interface Listenable<T> {
        /**
         * add a listener for message or event
         *
         * @param listener listener to add
         */
        void listen(T listener);

        /**
         * remove a listener
         *
         * @param listener listener to remove
         */
        void remove(T listener);

        /**
         * remove all listeners
         */
        void removeAll();

        /**
         * has listener for the event/message
         *
         * @return if has listener
         */
        boolean hasListener();
    }

    @NonNull
    <T> ConditionListenable<T> get(@NonNull Class<T> listenType);

    @NonNull
    <T> ConditionListenable<T> get(@NonNull String name);

    @NonNull
    <T> ConditionNotifiable<T> notifier(@NonNull Class<T> listenType);

    @NonNull
    <T> ConditionNotifiable<T> notifier(String name);
}
