/*
 * Per-owner message bus that routes each Message by its trace string to the observers subscribed
 * under that trace. sendMessage first tries local delivery, then asks the handler to place it
 * elsewhere. If both fail, it queues the message under its trace until someone subscribes there,
 * and subscribe then replays the queue. Only pendingMessages carries @Save, and it goes through
 * SaveInstanceHelper in onSaveInstanceState and onCreate.
 */
package com.meituan.android.payrouter.utils.bus;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.remake.base.Restorable;
import com.meituan.android.payrouter.remake.manager.RouterObservable;
import com.meituan.android.payrouter.remake.manager.RouterObservableImpl;
import com.meituan.android.payrouter.utils.save.Save;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RouterBusImpl implements RouterBus, Restorable {
    /**
     * Fallback that sendMessage consults when no local observer takes a message; it stays null
     * when the bus is built with the no-argument constructor.
     */
    public RouterMessageHandler handler;
    public final HashMap<String, RouterObservable<Observer>> observables;
    @Save
    public final HashMap<String, List<Message>> pendingMessages;

    public RouterBusImpl() {
        this.pendingMessages = new HashMap<>();
        this.observables = new HashMap<>();
    }

    /**
     * Creates and registers an empty observable on first use, so unsubscribing from an unknown
     * trace still leaves an entry behind.
     */
    public final RouterObservable<Observer> getObservable(String str) {
        RouterObservable<Observer> routerObservable = this.observables.get(str);
        if (routerObservable == null) {
            RouterObservable<Observer> routerObservable2 = new RouterObservableImpl<>(Observer.class);
            this.observables.put(str, routerObservable2);
            return routerObservable2;
        }
        return routerObservable;
    }

    /**
     * Lazily creates the queue for a trace; sendMessage adds only messages it could not deliver.
     */
    public final List<Message> getPendingMessages(String str) {
        List<Message> list = this.pendingMessages.get(str);
        if (list == null) {
            LinkedList linkedList = new LinkedList();
            this.pendingMessages.put(str, linkedList);
            return linkedList;
        }
        return list;
    }

    @Override  // com.meituan.android.payrouter.utils.bus.RouterBus
    public final boolean flushMessage(Message message) {
        // A null message or an empty trace counts as handled and returns true, so it is neither
        // forwarded nor queued. The result is false when no observable exists for the trace or its
        // observers answer false.
        if (message == null) {
            return true;
        }
        String trace = message.trace();
        if (TextUtils.isEmpty(trace)) {
            return true;
        }
        RouterObservable<Observer> routerObservable = this.observables.get(trace);
        if (routerObservable != null) {
            // The boolean from onReceived decides whether the message counts as delivered.
            return routerObservable.dispatch(true).onReceived(this, message);
        }
        return false;
    }

    @Override  // com.meituan.android.payrouter.utils.bus.RouterBus
    public final boolean sendMessage(Message message) {
        if (flushMessage(message)) {
            return true;
        }
        RouterMessageHandler routerMessageHandler = this.handler;
        // The handler may hand the message to another bus; a true answer ends the send without
        // queueing.
        if (routerMessageHandler != null && routerMessageHandler.onThrowMessage(this, message)) {
            return true;
        }
        // Queues keep arrival order: two sends for trace "pay" with no taker leave both in the
        // "pay" list, oldest first.
        if (message != null) {
            String trace = message.trace();
            if (!TextUtils.isEmpty(trace)) {
                getPendingMessages(trace).add(message);
            }
        }
        return false;
    }

    @Override  // com.meituan.android.payrouter.utils.bus.RouterBus
    public final void subscribe(String str, Observer observer) {
        if (!TextUtils.isEmpty(str)) {
            getObservable(str).subscribe(observer);
            if (!TextUtils.isEmpty(str)) {
                // The queue is removed before the replay, so each message goes back through
                // sendMessage. One that still finds no taker, including one refused by the new
                // observer, is queued again in a fresh list.
                List<Message> queued = this.pendingMessages.remove(str);
                if (queued != null) {
                    CollectionUtils.forEach(queued, this::sendMessage);
                }
            }
        }
    }

    @Override  // com.meituan.android.payrouter.utils.bus.RouterBus
    public final void unsubscribe(String str) {
        if (!TextUtils.isEmpty(str)) {
            getObservable(str).unsubscribe();
        }
    }

    @Override  // com.meituan.android.payrouter.utils.bus.RouterBus
    public final void unsubscribe(String str, Observer observer) {
        if (!TextUtils.isEmpty(str)) {
            getObservable(str).unsubscribe(observer);
        }
    }

    /**
     * Same as the no-argument constructor, plus the handler that gets undelivered messages.
     */
    public RouterBusImpl(RouterMessageHandler routerMessageHandler) {
        this.pendingMessages = new HashMap<>();
        this.observables = new HashMap<>();
        this.handler = routerMessageHandler;
    }

    @Override  // com.meituan.android.payrouter.remake.base.Restorable
    public final void onCreate(Bundle bundle) {
        // Restores the @Save fields, here pendingMessages, from the bundle into this instance.
        SaveInstanceHelper.restoreFields(bundle, this, getClass());
    }

    @Override  // com.meituan.android.payrouter.remake.base.Restorable
    public final void onSaveInstanceState(Bundle bundle) {
        SaveInstanceHelper.saveFields(bundle, this, getClass());
    }
}
