/*
 * Holds the listeners of one interface type as State entries and lets callers reach them, either
 * all in turn with forEachValue or until the first non-null result with mapFirst. Each State may
 * be tied to a lifecycle owner. When that owner's observers are notified, the State's value
 * becomes null and both traversals skip it. With no entries registered, traversals run against a
 * single cached proxy of the type made by Reflection.Proxy.newProxy.
 */
package com.meituan.android.pay.base.utils.observable;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.pay.base.define.Mapper;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleObservable;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleObserver;
import com.meituan.android.pay.base.utils.proxy.ProxyFactory;
import com.meituan.android.pay.base.utils.proxy.Reflection;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 观察者
 */
public final class Observable<T> {

    /**
     * Copy-on-write, so each traversal iterates a snapshot, and entries may be added or cleared
     * during dispatch without a ConcurrentModificationException.
     */
    public final List<State<T>> states = new CopyOnWriteArrayList<>();

    /**
     * Built lazily by getStates and then kept; holds one State with index -1 and no owner.
     */
    public List<State<T>> defaultStates;

    public final Class<T> type;

    public Observable(final Class<T> type) {
        this.type = type;
    }

    /**
     * 对所有注册事件节点依次遍历，直到有节点执行结果不为null为止
     */
    public final <R> R mapFirst(final Mapper<T, R> mapper) {
        // With nothing registered this is the proxy entry, so the mapper is still applied once, to
        // the proxy.
        final Collection<State<T>> states = getStates();
        ProxyFactory<T, State<T>> factory = new ProxyFactory<>(states, new Mapper<State<T>, T>() {
            @Override
            public T map(State<T> state) {
                return state.value;
            }
        });

        if (states != null) {
            for (State<T> state : states) {
                if (state == null) {
                    continue;
                }
                // Entries whose owner was destroyed have a null value and are passed over.
                final T value = (T) factory.mapper.map(state);
                if (value == null) {
                    continue;
                }
                // Entries are tried in insertion order, not by index: entries added with indices 5
                // then 2 are tried 5 first.
                final R result = mapper.map(value);
                if (result != null) {
                    return result;

                }
            }
        }
        return null;
    }

    /** Same as mapFirst. */
    public final <R> R map(final Mapper<T, R> mapper) {
        return mapFirst(mapper);
    }

    /**
     * 对所有注册事件节点进行遍历
     */
    public final void forEachValue(final Executor<T> executor) {
        final Collection<State<T>> states = getStates();
        ProxyFactory<T, State<T>> factory = new ProxyFactory<>(states, new Mapper<State<T>, T>() {
            @Override
            public T map(State<T> state) {
                return state.value;
            }
        });
        if (states != null) {
            for (State<T> state : states) {
                if (state == null) {
                    continue;
                }
                final T value = (T) factory.mapper.map(state);
                // Nulled entries are skipped; every other value is passed to the executor once, in
                // insertion order.
                if (value != null) {
                    executor.execute(value);
                }
            }
        }
    }

    /**
     * 获取所有观察对象，没有注册时返回默认代理对象
     */
    public final Collection<State<T>> getStates() {
        // Registered entries win over the default even when all of them are nulled, so a list of
        // only destroyed entries yields nothing.
        if (!states.isEmpty()) {
            return states;

        } else {
            if (defaultStates == null) {
                // The proxy is created once per Observable and reused on later empty lookups; it
                // is never added to states.
                final T reflect = (T) Reflection.Proxy.newProxy(type);
                defaultStates = Collections.singletonList(new State<>(null, -1, reflect));
            }
            return defaultStates;
        }
    }

    /**
     * 增加带次序的监听者，并注册生命周期或者持有强引用
     */
    public final Observable<T> addWithIndex(final LifecycleObservable lifecycleObservable, final @IntRange(from = 1) int zIndex, T value) {
        // Null values are ignored, and the Observable is returned for chaining; the index is
        // stored but does not reorder the list.
        if (value != null) {
            states.add(new State<>(lifecycleObservable, zIndex, value));
        }
        return this;
    }

    /**
     * 增加监听者并注册生命周期或者持有强引用
     */
    public final Observable<T> add(final LifecycleObservable lifecycleObservable, T value) {
        if (value != null) {
            // Index -1 marks an unordered entry, which FirstIndexMapper never passes through.
            states.add(new State<>(lifecycleObservable, -1, value));
        }
        return this;
    }

    /** Same as add: value listens while its owner lives. */
    public final Observable<T> observe(final LifecycleObservable lifecycleObservable, T value) {
        return add(lifecycleObservable, value);
    }

    /** Same as add. */
    public final Observable<T> subscribe(final LifecycleObservable lifecycleObservable, T value) {
        return add(lifecycleObservable, value);
    }

    /** Same as forEachValue. */
    public final void execute(final Executor<T> executor) {
        forEachValue(executor);
    }

    /** Same as forEachValue. */
    public final void dispatch(final Executor<T> executor) {
        forEachValue(executor);
    }

    /** Replaces every registered value by this one. */
    public final Observable<T> setValue(final LifecycleObservable lifecycleObservable, T value) {
        // Clearing first leaves only the new value; a null value leaves the list empty, so the
        // default proxy takes over.
        states.clear();
        return add(lifecycleObservable, value);
    }

    public static class State<T> implements LifecycleObserver {

        public final int index;

        public T value;

        public State(final LifecycleObservable lifecycleObservable, final int zIndex, T value) {
            this.index = zIndex;
            this.value = value;
            // Registers this State as a LifecycleObserver of its owner. Skipping values that are
            // themselves States stops recursion: the entry added for this State wraps a State and
            // so registers nothing further.
            if (!State.class.isInstance(value) && lifecycleObservable != null) {
                ObservableProvider.getProvider(lifecycleObservable)
                        .getObservable(LifecycleObserver.class)
                        .add(lifecycleObservable, this); // 生命周期回调
            }
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Compares the index and the value, the value by identity rather than equals.
            return obj instanceof State
                    && ((State) obj).index == index
                    && ((State) obj).value == value;
        }

        @Override
        public void onObservableDestroy() {
            // The entry stays in the list; only its value is dropped, which makes both traversals
            // skip it.
            value = null;
        }
    }
}
