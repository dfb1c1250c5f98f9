/*
 * Keeps one RouterBusImpl per owner object and acts as the RouterMessageHandler of every bus it
 * creates. A message its own bus cannot deliver is offered to each other bus's local observers,
 * and the first bus that accepts it wins. getBus and getRestorable return the same bus for the
 * same owner: one view for messaging, one for saving and restoring state.
 */
package com.meituan.android.payrouter.utils.bus;

import com.meituan.android.payrouter.remake.base.Restorable;

import java.util.Map;
import java.util.WeakHashMap;

public class RouterBusManager implements RouterMessageHandler {
    /**
     * Weak keys let a bus disappear once its owner is no longer strongly reachable elsewhere;
     * owners are matched by equals.
     */
    public static final WeakHashMap<Object, RouterBusImpl> buses = new WeakHashMap<>();

    public static class InnerSingleHolder {
        public static final RouterBusManager INSTANCE = new RouterBusManager();
    }

    public static RouterBus getBus(Object obj) {
        return InnerSingleHolder.INSTANCE.getOrCreateBus(obj);
    }

    public static Restorable getRestorable(Object obj) {
        return InnerSingleHolder.INSTANCE.getOrCreateBus(obj);
    }

    /**
     * Synchronized, so two threads asking for the same owner receive the same bus.
     */
    public final synchronized RouterBusImpl getOrCreateBus(Object obj) {
        if (!buses.containsKey(obj)) {
            buses.put(obj, new RouterBusImpl(this));
        }
        return buses.get(obj);
    }

    @Override  // com.meituan.android.payrouter.utils.bus.RouterMessageHandler
    public final boolean onThrowMessage(RouterBus routerBus, Message message) {
        for (Map.Entry<Object, RouterBusImpl> entry : buses.entrySet()) {
            // flushMessage is used on the other buses, so a miss there neither re-enters this
            // handler nor queues a copy. A null or empty-trace message counts as accepted by the
            // first other bus checked.
            if (routerBus != entry.getValue() && entry.getValue().flushMessage(message)) {
                return true;
            }
        }
        return false;
    }
}
