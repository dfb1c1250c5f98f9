/*
 * Keeps one ListenerContainer per event name and hands out short-lived builders that either
 * register listeners in it or notify them. getOrCreateEvent creates the per-name entry on first
 * use. A listen-side builder adds the listener once per chosen channel, or once with a null
 * channel, and can tie its removal to a Context's destruction. A notify-side builder walks every
 * listener, or the chosen channels followed by a call with no channels. Builders keep their
 * settings locally and touch the shared container only in their final call.
 */
package com.sankuai.xm.base.service.impl;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.sankuai.xm.base.lifecycle.LifecycleListener;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.base.service.AbstractService;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.ListenerContainer;
import com.sankuai.xm.monitor.statistics.ExceptionStatisticsContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ListenerServiceImpl extends AbstractService implements ListenerService {
    /**
     * This class adds entries but never removes them, so a name keeps its container and listeners
     * for the life of the service.
     */
    public final HashMap<String, ListenableEvent> events = new HashMap<>();

    @NonNull
    public final synchronized <T> ListenableEvent<T> getOrCreateEvent(String event) {
        ListenableEvent<T> e = events.get(event);
        if (e == null) {
            synchronized (this) {
                e = events.get(event);
                if (e == null) {
                    e = new ListenableEvent<>();
                    events.put(event, e);
                }
            }
        }
        return e;
    }

    public static final class ConditionNotifiableImpl<T> implements ConditionNotifiable<T> {

        public final ListenerContainer<T> container;

        public final HashSet<Short> channels = new HashSet<>();

        public boolean syncEnabled = false;

        public boolean allEnabled = false;

        public ConditionNotifiableImpl(ListenerContainer<T> container) {
            this.container = container;
        }

        @Override
        public final ConditionNotifiable<T> channels(short... channels) {
            // Null or empty input leaves the set unchanged; duplicates collapse, so channels(3, 3,
            // 5) keeps two channels.
            if (channels != null && channels.length > 0) {
                for (short channel : channels) {
                    this.channels.add(channel);
                }
            }
            return this;
        }

        @Override
        public final void notifyListeners(CollectionUtils.EachCallback<T> callback) {
            try {
                // all() skips channel filtering and passes every listener to notifyEach; a null
                // callback makes this path do nothing.
                if (allEnabled) {
                    if (callback != null) {
                        ArrayList list;
                        // copy the listeners so the callback runs outside the lock
                        synchronized (container.lock) {
                            list = new ArrayList<>(container.listeners);
                        }
                        container.notifyEach(list, callback, syncEnabled);
                    }
                } else {
                    if (channels.size() > 0) {
                        // The set is unboxed into a short[] for the varargs call, in HashSet
                        // iteration order rather than the order channels() was called.
                        short[] channels = new short[this.channels.size()];
                        int index = 0;
                        for (short c : this.channels) {
                            channels[index++] = c;
                        }

                        container.notifyChannels(callback, syncEnabled, channels);
                    }

                    // Made on every path that is not all(), after any channel call, with no
                    // channel arguments.
                    container.notifyChannels(callback, syncEnabled);
                }
            } catch (Throwable t) {
                ExceptionStatisticsContext.reportExceptionOncePerDay(
                        "base",
                        "ListenerService::safeNotify",
                        t);
            }
        }

        @Override
        public final ConditionNotifiable<T> all() {
            this.allEnabled = true;
            return this;
        }

        @Override
        public final ConditionNotifiable<T> sync() {
            this.syncEnabled = true;
            return this;
        }
    }

    /**
     * Listen-side builder: channels, mainThread, priority and context are stored here and applied
     * only in listen() or remove().
     */
    public static final class ConditionListenableImpl<T> implements ConditionListenable<T> {

        public final ListenerContainer<T> container;

        public final HashSet<Short> channels = new HashSet<>();

        public boolean mainThreadEnabled = false;

        public int priority = 0;

        public Context context;

        public ConditionListenableImpl(@NonNull ListenerContainer<T> container) {
            this.container = container;
        }

        @Override
        public final boolean hasListener() {
            // Counts every listener in the container, ignoring the channels set on this builder.
            synchronized (container.lock) {
                return container.listeners.size() > 0;
            }
        }

        @Override
        public final void listen(T listener) {
            // Cleanup on destroy is registered only when both listener and context are present;
            // otherwise the listener stays until removed explicitly.
            if (listener != null && context != null) {
                LifecycleService.register(context, new LifecycleListener<Object>(listener) {
                    @Override
                    public void onDestroy(Context activity) {
                        // Removes with a null channel and the flag true, unlike remove(), which
                        // passes each configured channel and false.
                        container.remove(null, (T) target, true);
                        // release the listener once the context is destroyed
                        target = null;
                    }
                });
            }

            // One add per channel: channel(1).channel(2) registers the same listener twice, under
            // 1 and under 2.
            if (channels.size() > 0) {
                for (short channel : channels) {
                    container.add(listener, priority, channel, mainThreadEnabled);
                }
            } else {
                container.add(listener, priority, null, mainThreadEnabled);
            }
        }

        @Override
        public final void remove(T listener) {
            // To undo listen(), configure the same channels, since removal targets each channel
            // separately, or the null channel when none is set.
            if (channels.size() > 0) {
                for (short channel : channels) {
                    container.remove(channel, listener, false);
                }
            } else {
                container.remove(null, listener, false);
            }
        }

        @Override
        public final void removeAll() {
            // Empties the whole container for this event, whatever channels are set.
            synchronized (container.lock) {
                container.listeners.clear();
            }
        }

        @Override
        public final ConditionListenable<T> multiChannel() {
            // -1 is also the channel DispatcherImpl in EventServiceImpl passes when channel() was
            // never called.
            channels.add((short) -1);
            return this;
        }

        @Override
        public final ConditionListenable<T> channel(short channel) {
            channels.add(channel);
            return this;
        }

        @Override
        public final ConditionListenable<T> mainThread() {
            mainThreadEnabled = true;
            return this;
        }

        @Override
        public final ConditionListenable<T> priority(@IntRange(from = 0L) int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public final ConditionListenable<T> with(Context context) {
            this.context = context;
            return this;
        }
    }

    /**
     * Shared per-name entry returned by get() and notifier(); each method starts a fresh builder
     * over the one container, so chained settings from one caller cannot affect another.
     */
    public static final class ListenableEvent<T> implements ConditionListenable<T>,
            ConditionNotifiable<T> {

        public final ListenerContainer<T> container = new ListenerContainer<>();

        public final ConditionListenable<T> newListenable() {
            return new ConditionListenableImpl<>(container);
        }

        public final ConditionNotifiable<T> newNotifiable() {
            return new ConditionNotifiableImpl<>(container);
        }

        @Override
        public final boolean hasListener() {
            return newListenable().hasListener();
        }

        @Override
        public final void listen(T listener) {
            newListenable().listen(listener);
        }

        @Override
        public final void remove(T listener) {
            newListenable().remove(listener);
        }

        @Override
        public final void removeAll() {
            newListenable().removeAll();
        }

        @Override
        public final ConditionListenable<T> multiChannel() {
            return newListenable().multiChannel();
        }

        @Override
        public final ConditionListenable<T> channel(short channel) {
            return newListenable().channel(channel);
        }

        @Override
        public final ConditionListenable<T> mainThread() {
            return newListenable().mainThread();
        }

        @Override
        public final ConditionListenable<T> priority(int priority) {
            return newListenable().priority(priority);
        }

        @Override
        public final ConditionListenable<T> with(Context context) {
            return newListenable().with(context);
        }

        @Override
        public final void notifyListeners(CollectionUtils.EachCallback<T> callback) {
            newNotifiable().notifyListeners(callback);
        }

        @Override
        public final ConditionNotifiable<T> channels(short... channels) {
            return newNotifiable().channels(channels);
        }

        @Override
        public final ConditionNotifiable<T> all() {
            return newNotifiable().all();
        }

        @Override
        public final ConditionNotifiable<T> sync() {
            return newNotifiable().sync();
        }
    }

    @NonNull
    @Override
    public final <T> ConditionListenable<T> get(@NonNull Class<T> type) {
        return get(type.getName());
    }

    @NonNull
    @Override
    public final <T> ConditionNotifiable<T> notifier(@NonNull Class<T> eventType) {
        return notifier(eventType.getName());
    }

    @NonNull
    @Override
    public final <T> ConditionListenable<T> get(@NonNull String event) {
        return getOrCreateEvent(event);
    }

    @NonNull
    @Override
    public final <T> ConditionNotifiable<T> notifier(String event) {
        return getOrCreateEvent(event);
    }
}
