/*
 * Builds a fresh EventListenerDispatcher for each call, with up to two listeners: the one from
 * okHttp3Factory first, then the one from otherFactory. A null factory is skipped, so with both
 * null nothing is forwarded.
 */
package com.meituan.metrics.traffic.okhttp3.eventlistener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;

class FactoryDispatcher implements EventListener.Factory {

    public EventListener.Factory otherFactory;
    public EventListener.Factory okHttp3Factory;

    @Override
    public final EventListener create(Call call) {
        List<EventListener> listeners = new ArrayList<>();
        if (okHttp3Factory != null) {
            listeners.add(okHttp3Factory.create(call));
        }
        if (otherFactory != null) {
            listeners.add(otherFactory.create(call));
        }

        return new EventListenerDispatcher(listeners);
    }

    public FactoryDispatcher() {}
}
