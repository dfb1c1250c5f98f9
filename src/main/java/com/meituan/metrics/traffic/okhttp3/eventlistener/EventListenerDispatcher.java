/*
 * Fans each OkHttp call event out to a list of listeners, so several EventListener implementations
 * can observe one call through a single listener. Every override first calls the base
 * implementation, then invokes the same callback with the same arguments on each listener in list
 * order. The list is read on every event and not copied, so changes made to it show up in later
 * events. If a listener throws, the loop stops there and the listeners after it miss that event.
 * An empty list forwards nothing.
 */
package com.meituan.metrics.traffic.okhttp3.eventlistener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every override is final, so subclasses cannot change the forwarding order; FactoryDispatcher
 * creates one of these per call.
 */
class EventListenerDispatcher extends EventListener {

    /**
     * The list order is the order in which listeners receive each event; FactoryDispatcher puts
     * the listener from okHttp3Factory first.
     */
    public List<EventListener> listeners;

    public EventListenerDispatcher(List<EventListener> listeners) {
        // Kept by reference and must be non-null, because every event iterates it.
        this.listeners = listeners;
    }

    @Override
    public final void callEnd(Call call) {
        super.callEnd(call);
        for (EventListener listener : listeners) {
            listener.callEnd(call);
        }
    }

    @Override
    public final void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        for (EventListener listener : listeners) {
            // Every listener receives the same IOException instance.
            listener.callFailed(call, ioe);
        }
    }

    @Override
    public final void callStart(Call call) {
        super.callStart(call);
        for (EventListener listener : listeners) {
            listener.callStart(call);
        }
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        for (EventListener listener : listeners) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        for (EventListener listener : listeners) {
            // Can fire several times in one call, once per failed attempt, with a new connectStart
            // before each retry; OkHttp3EventListener counts these failures.
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        for (EventListener listener : listeners) {
            listener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public final void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        for (EventListener listener : listeners) {
            listener.connectionAcquired(call, connection);
        }
    }

    @Override
    public final void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        for (EventListener listener : listeners) {
            listener.connectionReleased(call, connection);
        }
    }

    @Override
    public final void dnsEnd(Call call, String s, List<InetAddress> inetAddresses) {
        super.dnsEnd(call, s, inetAddresses);
        for (EventListener listener : listeners) {
            // Every listener receives the same address list instance, so a listener that modifies
            // it changes what the later listeners see.
            listener.dnsEnd(call, s, inetAddresses);
        }
    }

    @Override
    public final void dnsStart(Call call, String s) {
        super.dnsStart(call, s);
        for (EventListener listener : listeners) {
            listener.dnsStart(call, s);
        }
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        for (EventListener listener : listeners) {
            // byteCount is forwarded unchanged, so each listener sees the same request body size.
            listener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public final void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        for (EventListener listener : listeners) {
            listener.requestBodyStart(call);
        }
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        for (EventListener listener : listeners) {
            listener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public final void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        for (EventListener listener : listeners) {
            listener.requestHeadersStart(call);
        }
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        for (EventListener listener : listeners) {
            listener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public final void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        for (EventListener listener : listeners) {
            listener.responseBodyStart(call);
        }
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        for (EventListener listener : listeners) {
            // OkHttp3EventListener resets its state here on redirects, so a listener placed after
            // it in the list handles this event after that reset.
            listener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public final void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        for (EventListener listener : listeners) {
            listener.responseHeadersStart(call);
        }
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        for (EventListener listener : listeners) {
            listener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public final void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        for (EventListener listener : listeners) {
            listener.secureConnectStart(call);
        }
    }

}
