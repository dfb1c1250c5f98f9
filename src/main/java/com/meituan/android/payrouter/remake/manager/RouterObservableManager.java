/*
 * Maps each target object to one RouterObservableManager. The manager is created on first request
 * and held in a static WeakHashMap, so the entry can be dropped once the target is otherwise
 * unreachable. A null target gets a fresh, unregistered manager on every call.
 */
package com.meituan.android.payrouter.remake.manager;

import java.util.HashMap;
import java.util.WeakHashMap;

public class RouterObservableManager {
    public static final WeakHashMap<Object, RouterObservableManager> managersByTarget = new WeakHashMap<>();
    public final HashMap<Class<?>, Object> observerMap;

    public RouterObservableManager() {
        this.observerMap = new HashMap<>();
    }

    /**
     * 获取目标对象对应的 Manager，目标为空时返回新的实例
     */
    public static RouterObservableManager managerFor(Object target) {
        RouterObservableManager routerObservableManager;
        if (target == null) {
            return new RouterObservableManager();
        }
        // Lookup uses the target's equals and hashCode, so equal targets share one manager.
        routerObservableManager = managersByTarget.get(target);
        if (routerObservableManager == null) {
            routerObservableManager = new RouterObservableManager();
            managersByTarget.put(target, routerObservableManager);
        }
        return routerObservableManager;
    }
}
