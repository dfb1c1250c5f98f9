/*
 * Gives each observer object its own ObservableProvider from a shared static cache, and each
 * provider one Observable per listener type, so registrations made under one key stay apart from
 * those made under other keys.
 */
package com.meituan.android.pay.base.utils.observable;

import com.meituan.android.pay.base.utils.cache.MapCache;
import com.meituan.android.pay.base.utils.cache.WeakMapCache;

/**
 * 观察者模式，由观察者提供Observable管理
 *
 * lifecycle的管理利用Weak实现
 */
public final class ObservableProvider {

    /**
     * 所有观察者容器
     */
    public static final WeakMapCache<Object, ObservableProvider> providers = new WeakMapCache<>(ObservableProvider.class, observer -> new ObservableProvider());

    /**
     * 观察者提供者
     */
    public static ObservableProvider getProvider(final Object observer) {
        return providers.get(observer);
    }

    /**
     * 该提供者创建的所有Observable集合，key为Observable的类型，值为Observable
     */
    public final MapCache<Class<?>, Observable> observables;

    public ObservableProvider() {
        // Observable::new receives the key Class, so each Observable is typed by the key it is
        // stored under.
        this.observables = new MapCache<>(Observable::new);
    }

    /**
     * 根据Observable类型获取Observable
     */
    public final <T> Observable<T> getObservable(final Class<T> type) {
        return observables.get(type);
    }
}
