// Stand-in for the network kernel's factory: the maker's tunnels (Shark, Cronet, QUIC) are not here, so calls, event sources and web sockets all run on okhttp3 clients.
package com.sankuai.meituan.kernel.net.impl;

import androidx.annotation.NonNull;

import com.sankuai.meituan.kernel.net.EventSourceInjector;
import com.sankuai.meituan.kernel.net.IMonitorService;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.INetFactoryBuilder;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.WebSocketInjector;
import com.sankuai.meituan.kernel.net.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.WebSocket;
import com.sankuai.meituan.retrofit2.raw.WebSocketListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okio.ByteString;

public class INetFactoryImpl implements INetFactory {
    private final Map<String, OkHttpClient> clients = new ConcurrentHashMap<>();
    private final Executor eventExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "net-event-source");
        t.setDaemon(true);
        return t;
    });
    private volatile INetFactoryBuilder builder;

    @Override
    public void init(INetFactoryBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean isInitialized() {
        return builder != null;
    }

    @Override
    public void updateSetting() {
    }

    /** No analytics service is here to take the parameters, so the URL is returned as it is. */
    @Override
    public String appendAnalyzeParams(String url) {
        return url;
    }

    private OkHttpClient client(String key) {
        // A null key shares the "api" client. Each key keeps a single client for the factory's
        // life.
        return clients.computeIfAbsent(key == null ? "api" : key, k -> new OkHttpClient());
    }

    /**
     * Builds a new client on each call, so every injector-made factory gets its own okhttp3
     * client. If the injector throws, the throw is logged and the client is built from whatever
     * the injector had already set on the builder.
     */
    private static OkHttpClient client(INetInjector injector) {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        try {
            injector.onOkHttpBuild(b);
        } catch (Throwable e) {
            LogUtil.log("inject OkHttp3 Builder exception. " + e);
        }
        return b.build();
    }

    @Override
    public RawCall.Factory getCallFactory(String key) {
        return new OkHttp3CallFactory(client(key));
    }

    @Override
    public RawCall.Factory getCallFactoryWithInjector(@NonNull INetInjector injector) {
        return new OkHttp3CallFactory(client(injector));
    }

    /** Records each request in the log; there is no monitoring server to send it to. */
    @Override
    public IMonitorService getMonitorService() {
        return (timestamp, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, sampleRate) ->
                LogUtil.log("pv " + command + " code=" + code + " time=" + responseTime + "ms");
    }

    @Override
    public EventSource.Factory getEventSourceFactory(@NonNull EventSourceInjector injector) {
        final OkHttp3CallFactory factory = new OkHttp3CallFactory(client(injector));
        return (request, listener) -> new OkEventSource(factory, request, listener, eventExecutor);
    }

    @Override
    public WebSocket.Factory getWebSocketFactory(@NonNull WebSocketInjector injector) {
        final OkHttpClient client = client(injector);
        return (request, listener) -> new OkWebSocket(client, request, listener);
    }

    /** Reads a text/event-stream reply line by line and hands each event to the listener. */
    static final class OkEventSource implements EventSource {
        final OkHttp3CallFactory factory;
        final Request request;
        final EventSourceListener listener;
        final Executor executor;
        volatile RawCall call;
        volatile boolean canceled;

        OkEventSource(OkHttp3CallFactory factory, Request request, EventSourceListener listener, Executor executor) {
            this.factory = factory;
            this.request = request;
            this.listener = listener;
            this.executor = executor;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public void connect() {
            executor.execute(this::run);
        }

        private void run() {
            RawResponse response = null;
            try {
                call = factory.get(request);
                response = call.execute();
                if (response.code() < 200 || response.code() >= 300 || response.body() == null) {
                    listener.onFailure(this, null, response);
                    return;
                }
                listener.onOpen(this, response);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().source(), StandardCharsets.UTF_8));
                String id = null;
                String type = null;
                StringBuilder data = null;
                String line;
                // Cancel is only seen between lines, so a read that is blocked waits for the
                // cancelled call to fail. A blank line dispatches the pending data, resets the
                // type and keeps the id for later events.
                while (!canceled && (line = reader.readLine()) != null) {
                    if (line.isEmpty()) {
                        if (data != null) {
                            listener.onEvent(this, id, type, data.toString());
                        }
                        type = null;
                        data = null;
                        continue;
                    }
                    if (line.startsWith(":")) {
                        continue;
                    }
                    int colon = line.indexOf(':');
                    String field = colon < 0 ? line : line.substring(0, colon);
                    String value = colon < 0 ? "" : line.substring(colon + 1);
                    if (value.startsWith(" ")) {
                        value = value.substring(1);
                    }
                    if ("data".equals(field)) {
                        data = data == null ? new StringBuilder(value) : data.append('\n').append(value);
                    } else if ("event".equals(field)) {
                        type = value;
                    } else if ("id".equals(field)) {
                        id = value;
                    }
                }
                // A stream that ends mid-event drops its pending data without dispatching it, as
                // the event-stream format requires.
                reader.close();
                listener.onClosed(this);
            } catch (IOException e) {
                if (!canceled) {
                    listener.onFailure(this, e, response);
                }
            }
        }

        @Override
        public void cancel() {
            canceled = true;
            RawCall c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }

    /** A web socket on okhttp3 reporting to the kernel's listener. */
    static final class OkWebSocket implements WebSocket {
        final Request request;
        final okhttp3.WebSocket socket;

        OkWebSocket(OkHttpClient client, Request request, final WebSocketListener listener) {
            this.request = request;
            okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(OkHttp3CallFactory.routedUrl(request.url()));
            for (Header h : request.headers()) {
                b.addHeader(h.a, h.b);
            }
            // okhttp3's onClosed is not overridden, so the kernel listener hears nothing once the
            // close handshake completes. Only onClosing reaches it.
            this.socket = client.newWebSocket(b.build(), new okhttp3.WebSocketListener() {
                @Override
                public void onOpen(okhttp3.WebSocket webSocket, okhttp3.Response response) {
                    listener.onOpen();
                }

                @Override
                public void onMessage(okhttp3.WebSocket webSocket, String text) {
                    listener.onMessage(text);
                }

                @Override
                public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                    listener.onBinaryMessage(bytes.toByteArray());
                }

                @Override
                public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                    listener.onClosing(code, reason);
                }

                @Override
                public void onFailure(okhttp3.WebSocket webSocket, Throwable t, okhttp3.Response response) {
                    listener.onFailure(t);
                }
            });
        }

        @Override
        public boolean send(String msg) {
            return socket.send(msg);
        }

        @Override
        public boolean send(byte[] msg) {
            return socket.send(ByteString.of(msg));
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public boolean close(int code, String reason) {
            return socket.close(code, reason);
        }

        @Override
        public void cancel() {
            socket.cancel();
        }
    }
}
