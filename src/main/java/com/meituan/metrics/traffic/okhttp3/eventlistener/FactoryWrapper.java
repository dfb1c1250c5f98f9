package com.meituan.metrics.traffic.okhttp3.eventlistener;

import okhttp3.Call;
import okhttp3.EventListener;

public class FactoryWrapper {

    /**
     * Reuses existingFactory only if it is already a FactoryDispatcher; any other existing factory
     * is kept in the slot that matches its type. newFactory overwrites the slot that matches its type.
     */
    public static EventListener.Factory addFactory (EventListener.Factory existingFactory, EventListener.Factory newFactory) {

        FactoryDispatcher dispatcher = existingFactory instanceof FactoryDispatcher
                ? (FactoryDispatcher) existingFactory : null;
        if (dispatcher == null) {
            dispatcher = new FactoryDispatcher();
            if (existingFactory instanceof OkHttp3EventListener.Factory) {
                dispatcher.okHttp3Factory = existingFactory;
            } else {
                dispatcher.otherFactory = existingFactory;
            }
        }
        if (newFactory instanceof OkHttp3EventListener.Factory) {
            dispatcher.okHttp3Factory = newFactory;
        } else {
            dispatcher.otherFactory = newFactory;
        }
        return dispatcher;
    }


    /**
     * Replaces the other slot and keeps the OkHttp3 slot. The single listener must cope with
     * interleaved events from concurrent calls.
     */
    public static EventListener.Factory wrapListener (EventListener.Factory existingFactory, EventListener otherListener) {

        FactoryDispatcher dispatcherFactory = existingFactory instanceof FactoryDispatcher
                ? (FactoryDispatcher) existingFactory : null;
        if (dispatcherFactory == null) {
            dispatcherFactory = new FactoryDispatcher();
        }
        // every call shares the same listener instance
        dispatcherFactory.otherFactory = new EventListener.Factory() {
            @Override
            public final EventListener create(Call call) {
                return otherListener;
            }
        };
        return dispatcherFactory;
    }

}
